package unnamed;

/**
 * Static shared state: 200 dirty flags, a counter, and handles created when the class loads.
 */
final class GlobalState {
	static boolean[] dirtyFlags = new boolean[200];
	static int counter;
	static Object pendingHandle;
	static Object sharedHandle;

	static {
		counter = 308044880;
		sharedHandle = HandlerFactory.create(-117, 390, new ByteBuffer2());
	}
}
