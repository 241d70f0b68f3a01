package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes307 {
	/**
	 * Both throw at once for any arguments, null obj included.
	 */
	static void opcode307(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode427(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
