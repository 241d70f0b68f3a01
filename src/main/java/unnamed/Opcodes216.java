package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes216 {
	/**
	 * Each of the three throws before touching its arguments.
	 */
	static void opcode216(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode316(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode404(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
