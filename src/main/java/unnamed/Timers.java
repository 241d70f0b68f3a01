package unnamed;

// The interval StringTable2.reset sets.
final class Timers {
	/**
	 * Zero until StringTable2.reset sets it, so readers must allow zero.
	 */
	static int interval;
}
