// Stand-in for the 3D engine that the applet drives (no engine is served): it makes the scene's
// objects, reads their files from the applet's code base and draws nothing. Its view is the
// applet's size, or the screen's in full screen.
package wildtangent.webdriver;

import java.applet.Applet;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import javax.imageio.ImageIO;

public class WTEngine
{
	Applet applet;
	/**
	 * Toggling this only changes the sizes reported below and nothing goes full screen, unlike the
	 * engine.
	 */
	public boolean fullscreen;

	public WTEngine(Applet applet)
	{
		this.applet = applet;
	}

	URL file(String name)
	{
		try
		{
			return new URL(applet.getCodeBase(), name);
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException(ex);
		}
	}

	public int getWidth()
	{
		return fullscreen ? Toolkit.getDefaultToolkit().getScreenSize().width : applet.getWidth();
	}

	public int getHeight()
	{
		return fullscreen ? Toolkit.getDefaultToolkit().getScreenSize().height : applet.getHeight();
	}

	public WTStage createStage()
	{
		return new WTStage(this);
	}

	public WTGroup createGroup()
	{
		return new WTGroup();
	}

	public WTContainer createContainer()
	{
		return new WTContainer();
	}

	public WTLight createLight(int type)
	{
		return new WTLight(type);
	}

	public WTModel createModel(String name)
	{
		return new WTModel(name);
	}

	public WTBitmap createBitmap(String name)
	{
		try
		{
			BufferedImage image = ImageIO.read(file(name));
			if (image == null)
				throw new IOException("not an image");
			return new WTBitmap(image);
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException(name + ": " + ex, ex);
		}
	}

	public WTBitmap createBlankBitmap(int width, int height)
	{
		return new WTBitmap(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
	}

	public WTAudioClip createAudioClip(String name)
	{
		return new WTAudioClip(file(name));
	}

	public WTVisualizer createAudioVisualizer(String type, WTAudioClip source, int bins, int flags)
	{
		return new WTVisualizer(source, bins);
	}

	public void sleep(int milliseconds)
	{
		try
		{
			Thread.sleep(milliseconds);
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
	}

	public void outDebugString(String text)
	{
		System.out.println(text);
	}
}
