package unnamed;

// A field bag: the world; heights is its TileHeights[] (one a level).
class TileWorld extends WorldGrid {
	/**
	 * Untyped: a wrong value fails only at a reader's cast to TileHeights[].
	 */
	Object heights;
	// the live particles, by slot (Projectile)
	static Object[] slots = new Object[1024];
}
