package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes360 {
	/**
	 * Both throw at once, prepare included, and no argument, not even a null obj, is read.
	 */
	static void opcode360(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void prepare(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
