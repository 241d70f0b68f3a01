package unnamed;

// The queue of pending entries StateManager.flushPending drains.
final class QueueHolder {
	/**
	 * Null until a queue is stored. flushPending reads it from here.
	 */
	static Object pending;
}
