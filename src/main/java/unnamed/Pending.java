package unnamed;

// The pending queue StringTable2.reset clears.
final class Pending {
	/**
	 * Static, so one queue is shared by the whole program.
	 */
	static Object queue;
}
