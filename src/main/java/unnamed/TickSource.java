package unnamed;

// The current tick (read *1842460193), which EntityBase.runChecks compares with the pending count.
final class TickSource {
	/**
	 * Holds the tick scaled; compare it only after applying the read multiplier.
	 */
	static int tick;
}
