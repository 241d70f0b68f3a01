package unnamed;

// Set while updates are pending; StateManager.flushPending clears it.
final class UpdateFlags {
	/**
	 * Static, so one flag covers the whole program, not one object.
	 */
	static boolean pending;
}
