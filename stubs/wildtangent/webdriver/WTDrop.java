// Stand-in for the 3D engine's drop: a bitmap laid over the view, kept in fields.
package wildtangent.webdriver;

public class WTDrop
{
	public WTBitmap bitmap;
	public int x, y, width, height;
	public boolean visible = true;

	WTDrop(WTBitmap bitmap)
	{
		this.bitmap = bitmap;
		setSize(bitmap.getWidth(), bitmap.getHeight());
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
