package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes17 {
	/**
	 * Both true and false for check lead to the same exception.
	 */
	static void opcode17(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode370(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode872(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
