package unnamed;

// A field bag: below Slot, so a bag created as BitCount or lower is every bag above.
class BitCount extends Slot {
	// the server connection (a Config), made by Factory.connect
	static Object instance;
	/**
	 * These int fields all start at zero until the bag is given values.
	 */
	int liveBits;
	int bits;
	int count;
	// the world's depth in tiles as Projectile reads it (OcclusionCuller: count)
	int height;
	int textureSize;

	int mask;
}
