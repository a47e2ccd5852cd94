// Stand-in for the web browser and the page that hosts the applet: reads the applet tag's size and
// <param>s from the page file, shows the applet in a window, and answers the page's two scripts
// (HighScore and setHighScoreCookie) from a cookie file beside the page.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class Browser extends JSObject
{
	File cookie;

	Browser(File page)
	{
		cookie = new File(page.getAbsoluteFile().getParentFile(), "cookie.txt");
	}

	public static void main(String[] args) throws IOException
	{
		open(new File(args[0])).start();
	}

	/** Loads the page: the applet in its window, with its stub and page, after init(). */
	static Main open(File page) throws IOException
	{
		String html = Files.readString(page.toPath());
		HashMap<String, String> params = new HashMap<String, String>();
		// Only name-then-value attributes in double quotes are read, where a browser accepts
		// either order and other quoting.
		Matcher param = Pattern.compile("<param\\s+name=\"([^\"]*)\"\\s+value=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(html);
		while (param.find())
		{
			params.put(param.group(1), param.group(2));
		}
		Matcher applet = Pattern.compile("<applet[^>]*width=\"(\\d+)\"[^>]*height=\"(\\d+)\"", Pattern.CASE_INSENSITIVE).matcher(html);
		applet.find();
		Main main = new Main();
		Object host = Proxy.newProxyInstance(Browser.class.getClassLoader(), new Class<?>[] {AppletStub.class, AppletContext.class},
			(proxy, method, a) -> switch (method.getName())
			{
				case "getParameter" -> params.get(a[0]);
				case "getCodeBase" -> page.getAbsoluteFile().getParentFile().toURI().toURL();
				case "getDocumentBase" -> page.getAbsoluteFile().toURI().toURL();
				case "getAppletContext" -> proxy;
				case "isActive" -> true;
				case "showStatus" -> { System.out.println(a[0]); yield null; }
				default -> null;
			});
		main.setStub((AppletStub)host);
		main.HTMLPage = new Browser(page);
		Frame window = new Frame(page.getName());
		window.add(main);
		main.setPreferredSize(new Dimension(Integer.parseInt(applet.group(1)), Integer.parseInt(applet.group(2))));
		window.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				main.stop();
				main.destroy();
				System.exit(0);
			}
		});
		window.pack();
		window.setVisible(true);
		main.init();
		return main;
	}

	public Object getMember(String name)
	{
		try
		{
			// Any member other than HighScore reads as "0", where a browser page would give that
			// member's own value.
			return "HighScore".equals(name) && cookie.exists() ? Files.readString(cookie.toPath()).trim() : "0";
		}
		catch (IOException ex)
		{
			throw new JSException(ex.toString());
		}
	}

	public Object eval(String script)
	{
		Matcher call = Pattern.compile("setHighScoreCookie\\((\\d+)\\)").matcher(script);
		if (!call.matches())
		{
			// Only a setHighScoreCookie(n) call is run, where a browser would run any script.
			throw new JSException("not a script of this page: " + script);
		}
		try
		{
			Files.writeString(cookie.toPath(), call.group(1));
			return null;
		}
		catch (IOException ex)
		{
			throw new JSException(ex.toString());
		}
	}

	public Object call(String name, Object... args)
	{
		throw new JSException("not a script of this page: " + name);
	}

	public void setMember(String name, Object value)
	{
		throw new JSException("read only: " + name);
	}

	public void removeMember(String name)
	{
		throw new JSException("read only: " + name);
	}

	public Object getSlot(int index)
	{
		return null;
	}

	public void setSlot(int index, Object value)
	{
		throw new JSException("read only");
	}
}
