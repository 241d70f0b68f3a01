package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes203 {
	/**
	 * Throws before reading either argument, so no input avoids it.
	 */
	static void opcode203(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode691(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
