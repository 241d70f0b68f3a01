package unnamed;

// A tile's list of extra bounds (Projectile tests a particle against each).
class IntCodec {
	/**
	 * A null next ends the list that Projectile walks.
	 */
	IntCodec next;
	Object bounds;
}
