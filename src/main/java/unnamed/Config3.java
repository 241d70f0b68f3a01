package unnamed;

// A field bag: the preset an envelope reads (Envelope2.applyPreset: its decay type). Other areas add their fields.
class Config3 extends Header {
	// the force models, by index (Projectile)
	static Object[] models;
	/**
	 * This is a byte, so a type above 127 reads back as a negative number.
	 */
	byte type;

	String text;
	// the animation speed of a water texture (TerrainTile)
	int speed;
}
