package unnamed;

// Releases native resources. release(int, int) (NativeCallHelper.pushFrame, a cursor by id): the code does not show what it does, so it fails when reached.
final class NativeReleaser {
	/**
	 * Throws for any id and check, so no caller gets past this call.
	 */
	static void release(int id, int check) {
		throw new UnsupportedOperationException();
	}

	// The native objects whose Java side was collected (their finalizers queue them with their kind, as Reclaimer,
	// NativeCleanup and NativeCleaner in the callers): the native renderer frees them (ProxyHost.releaseQueued).
	static final java.util.ArrayList<Object> queue = new java.util.ArrayList<>();

	/**
	 * The kind is dropped; only the resource is queued, and ArrayList keeps duplicates and null as
	 * given.
	 */
	static void release(int kind, Object resource) {
		// Finalizers run on their own thread, so any code that reads or drains queue must lock on
		// it too.
		synchronized (queue) {
			queue.add(resource);
		}
	}
}
