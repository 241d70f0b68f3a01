package unnamed;

// The value script opcode 372 sets (EventDispatcher.setValue; stored *-858848093, read *1927925515).
final class ValueStore {
	/**
	 * Stored scaled: writes and reads use different multipliers, so never read it raw.
	 */
	static int current;
}
