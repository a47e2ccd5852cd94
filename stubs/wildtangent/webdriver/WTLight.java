// Stand-in for the 3D engine's light: a container with a colour.
package wildtangent.webdriver;

public class WTLight extends WTContainer
{
	public int type;
	public int[] color = new int[3];

	WTLight(int type)
	{
		this.type = type;
	}

	public void setColor(int red, int green, int blue)
	{
		color = new int[] {red, green, blue};
	}
}
