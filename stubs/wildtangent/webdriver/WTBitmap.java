// Stand-in for the 3D engine's bitmap: a BufferedImage that the drawing calls draw into.
package wildtangent.webdriver;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class WTBitmap extends WTObject
{
	public BufferedImage image;
	Color drawColor = Color.BLACK, textColor = Color.BLACK, textBkColor;
	String textFace = "SansSerif";
	int textStyle = Font.PLAIN;

	WTBitmap(BufferedImage source)
	{
		image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
		image.getGraphics().drawImage(source, 0, 0, null);
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	public void setColor(int red, int green, int blue)
	{
		setDrawColor(red, green, blue);
		drawFillRect(0, 0, getWidth(), getHeight());
	}

	public void setDrawColor(int red, int green, int blue)
	{
		drawColor = new Color(red, green, blue);
	}

	public void setTextColor(int red, int green, int blue)
	{
		textColor = new Color(red, green, blue);
	}

	public void setTextBkColor(int red, int green, int blue)
	{
		textBkColor = new Color(red, green, blue);
	}

	/** Pixels of this colour become transparent. */
	public void setColorKey(int red, int green, int blue)
	{
		int key = new Color(red, green, blue).getRGB();
		for (int y = 0; y < getHeight(); y++)
			for (int x = 0; x < getWidth(); x++)
				if (image.getRGB(x, y) == key)
					image.setRGB(x, y, 0);
	}

	public void drawFillRect(int x, int y, int width, int height)
	{
		Graphics2D g = image.createGraphics();
		g.setColor(drawColor);
		g.fillRect(x, y, width, height);
		g.dispose();
	}

	public void setTextFace(String faces)
	{
		textFace = faces.split(",")[0].trim();
	}

	/** Only the weight is kept: 700 and over is bold. */
	public void setTextProperties(int weight, int a, int b, int c, int d, int e)
	{
		textStyle = (textStyle & Font.ITALIC) | (weight >= 700 ? Font.BOLD : Font.PLAIN);
	}

	public void setTextItalic(int italic)
	{
		textStyle = (textStyle & Font.BOLD) | (italic != 0 ? Font.ITALIC : Font.PLAIN);
	}

	/** Draws text with its top left at (x, y), a line for each line of the text. */
	public void drawText(int x, int y, String text)
	{
		Graphics2D g = image.createGraphics();
		g.setFont(new Font(textFace, textStyle, 16));
		int lineHeight = g.getFontMetrics().getHeight();
		for (String line : text.split("\n"))
		{
			if (textBkColor != null)
			{
				g.setColor(textBkColor);
				g.fillRect(x, y, g.getFontMetrics().stringWidth(line), lineHeight);
			}
			g.setColor(textColor);
			g.drawString(line, x, y + g.getFontMetrics().getAscent());
			y += lineHeight;
		}
		g.dispose();
	}

	/** Copies a rectangle of source, scaled, onto a rectangle of this bitmap. */
	public void copyRect(WTBitmap source, int flags, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int x, int y, int width, int height)
	{
		Graphics2D g = image.createGraphics();
		g.setComposite(AlphaComposite.Src);
		g.drawImage(source.image, x, y, x + width, y + height, sourceX, sourceY, sourceX + sourceWidth, sourceY + sourceHeight, null);
		g.dispose();
	}

	public void destroy()
	{
		// Only the loaded flag is cleared and the image stays usable, whereas the engine frees the
		// bitmap.
		loaded = false;
	}
}
