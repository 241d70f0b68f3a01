package unnamed;

// The camera a shader binding's session reads (StateBinder.initDefaults): its position and its x, y, z.
final class SessionCamera {
	/**
	 * position has its own three slots; xPos, yPos and zPos are separate fields, not views of it.
	 */
	float[] position = new float[3];
	float xPos;
	float yPos;
	float zPos;
}
