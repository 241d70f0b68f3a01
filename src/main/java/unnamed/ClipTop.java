package unnamed;

// The 2D clip's top edge as TileGrid reads it (the same value as ClipMinY.depth, stored encoded the same way).
final class ClipTop {
	/**
	 * The language does not link this to ClipMinY.depth, so each write must set both.
	 */
	static int value;
}
