// Stand-in for the 3D engine's base object (no engine is served): a name and a loaded flag.
package wildtangent.webdriver;

public class WTObject
{
	String name;
	boolean loaded = true;

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
