package unnamed;

// The shared object StateManager.flushPending submits pending entries to (Pool.submit).
final class SharedState {
	/**
	 * One static instance for all callers; null until assigned.
	 */
	static Object instance;
}
