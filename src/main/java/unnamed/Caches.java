package unnamed;

// The cache list StringTable2.reset clears.
final class Caches {
	/**
	 * Static and shared program-wide; null until some code assigns the list.
	 */
	static Object store;
}
