// Stand-in for the 3D engine's container: keeps its place in the scene in fields, draws nothing.
package wildtangent.webdriver;

import java.util.ArrayList;

public class WTContainer extends WTObject
{
	public float x, y, z, scale = 1;
	public float[] orientation = new float[4], rotation = new float[4], constantRotation = new float[4];
	public boolean visible = true;
	public WTContainer parent;
	public ArrayList<WTContainer> children = new ArrayList<WTContainer>();
	public ArrayList<WTModel> models = new ArrayList<WTModel>();

	public void setPosition(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void moveBy(float x, float y, float z)
	{
		setPosition(this.x + x, this.y + y, this.z + z);
	}

	public void setOrientation(float x, float y, float z, float angle)
	{
		orientation = new float[] {x, y, z, angle};
	}

	public void setRotation(float x, float y, float z, float angle)
	{
		rotation = new float[] {x, y, z, angle};
	}

	public void setConstantRotation(float x, float y, float z, float speed)
	{
		constantRotation = new float[] {x, y, z, speed};
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setAbsoluteScale(float scale)
	{
		this.scale = scale;
	}

	public void attach(WTModel model)
	{
		models.add(model);
	}

	/** Position in the world: its own plus its parents'. */
	public float[] worldPosition()
	{
		float[] p = parent == null ? new float[3] : parent.worldPosition();
		// Offsets are only summed and the parents' scale and rotation are ignored, whereas a 3D
		// scene graph applies both.
		return new float[] {p[0] + x, p[1] + y, p[2] + z};
	}
}
