package unnamed;

// A field bag below BitCount.
class BlockSize extends BitCount {
	// a particle kind's settings (Projectile): the age up to which the alpha changes
	int alphaEnd;
	/**
	 * This is an instance field; LevelController divides by BlockSize2.size, the static one.
	 */
	int size;
}
