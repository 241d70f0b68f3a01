package unnamed;

// The count of pending entries StateManager.flushPending resets.
final class PendingState {
	/**
	 * Static, so one count is shared by the whole program.
	 */
	static int count;
}
