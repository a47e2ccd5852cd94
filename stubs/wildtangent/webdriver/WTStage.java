// Stand-in for the 3D engine's stage: the root of the scene, with a background colour.
package wildtangent.webdriver;

public class WTStage extends WTGroup
{
	WTEngine engine;
	public int[] bgColor = new int[3];

	WTStage(WTEngine engine)
	{
		this.engine = engine;
	}

	public void setBGColor(int red, int green, int blue)
	{
		bgColor = new int[] {red, green, blue};
	}

	public WTCamera createCamera()
	{
		return new WTCamera(this);
	}
}
