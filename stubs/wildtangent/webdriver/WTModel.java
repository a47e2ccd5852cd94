// Stand-in for the 3D engine's model: keeps what it is given, draws nothing.
package wildtangent.webdriver;

public class WTModel
{
	public String file;
	public int[] color = new int[3];
	public WTBitmap texture;
	public float scale = 1;

	WTModel(String file)
	{
		this.file = file;
	}

	public void setColor(int red, int green, int blue)
	{
		color = new int[] {red, green, blue};
	}

	public void setTexture(WTBitmap texture)
	{
		this.texture = texture;
	}

	/**
	 * The body is empty, so the material is dropped, whereas the engine applies it to the model's
	 * lighting.
	 */
	public void setMaterial(int red, int green, int blue, float power, int specularRed, int specularGreen, int specularBlue)
	{
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}
}
