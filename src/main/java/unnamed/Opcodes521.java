package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes521 {
	/**
	 * Neither argument is read; null obj gives the same failure.
	 */
	static void opcode521(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode657(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
