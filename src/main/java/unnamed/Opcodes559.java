package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes559 {
	/**
	 * Neither argument is read; null obj gives the same failure.
	 */
	static void opcode559(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode608(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
