// Stand-in for the 3D engine's group: a container that holds other containers.
package wildtangent.webdriver;

public class WTGroup extends WTContainer
{
	public void addObject(WTContainer child)
	{
		child.parent = this;
		children.add(child);
	}
}
