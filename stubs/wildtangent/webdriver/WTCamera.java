// Stand-in for the 3D engine's camera: keeps its drops and finds the object under a point of the view.
package wildtangent.webdriver;

import java.util.ArrayList;

public class WTCamera extends WTContainer
{
	WTStage stage;
	public ArrayList<WTDrop> drops = new ArrayList<WTDrop>();

	WTCamera(WTStage stage)
	{
		this.stage = stage;
	}

	public WTDrop addDrop(WTBitmap bitmap)
	{
		WTDrop drop = new WTDrop(bitmap);
		drops.add(drop);
		return drop;
	}

	public WTDrop addDrop(WTBitmap bitmap, boolean front)
	{
		return addDrop(bitmap);
	}

	public void removeDrop(WTDrop drop)
	{
		drops.remove(drop);
	}

	/**
	 * The nearest visible named container under view point (x, y), or null. The view looks down z;
	 * its half-width is 0.4 times the distance, and an object is hit within its scale.
	 */
	public WTContainer pick(int x, int y)
	{
		float[] eye = worldPosition();
		float half = stage.engine.getWidth() / 2f;
		WTContainer nearest = null;
		float nearestDistance = Float.MAX_VALUE;
		ArrayList<WTContainer> open = new ArrayList<WTContainer>();
		open.add(stage);
		while (!open.isEmpty())
		{
			WTContainer container = open.remove(open.size() - 1);
			if (!container.visible)
				continue;
			open.addAll(container.children);
			float scale = container.scale;
			for (WTContainer p = container.parent; p != null; p = p.parent)
				scale *= p.scale;
			float[] at = container.worldPosition();
			float distance = at[2] - eye[2];
			float pointX = eye[0] + (x - half) / half * 0.4f * distance;
			float pointY = eye[1] - (y - stage.engine.getHeight() / 2f) / half * 0.4f * distance;
			// A hit is a circle of the combined scale around each container's centre, since models
			// hold no shape here; the engine picks by the drawn geometry.
			if (container.name != null && distance > 0 && distance < nearestDistance
				&& Math.hypot(pointX - at[0], pointY - at[1]) <= scale)
			{
				nearest = container;
				nearestDistance = distance;
			}
		}
		return nearest;
	}
}
