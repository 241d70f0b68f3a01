package unnamed;

// A field bag: below Slot, so StateUpdater2 (the stream cipher) is every bag of the main chain.
class ReadPosition extends BlockSize {
	// the world settings: half the side of the visibility grid, in tiles
	int radius;
	// a particle kind's settings (Projectile): the red change a ms; an emitter's or tile's kind (ObjectPool2)
	int tintR;
	/**
	 * Starts 0. What it holds depends on which object the bag is cast from.
	 */
	int kind;
	// the world's width in tiles as Projectile reads it (OcclusionCuller: StateUpdater2.pendingCount)
	int countX;
}
