package unnamed;

// The list StateManager.flushPending clears.
final class ListHolder {
	/**
	 * Static, and null until something sets it.
	 */
	static Object list;
}
