/**
 * Interface with one scene-size constant, usable unqualified by any class that implements it.
 */
public interface Constants
{
	//Half the width that the camera, 13 units back, sees at z = 0
	int halfTheSceneWidthInWorldUnits = 5;
}
