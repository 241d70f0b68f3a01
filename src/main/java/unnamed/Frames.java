package unnamed;

// The current frame StringTable2.reset clears.
final class Frames {
	/**
	 * Static and shared; null until something assigns a frame.
	 */
	static Object current;
}
