package unnamed;

// The table StateManager.flushPending clears.
final class TableHolder {
	/**
	 * One static slot, null until assigned and again once cleared.
	 */
	static Object table;
}
