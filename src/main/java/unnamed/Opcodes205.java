package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes205 {
	/**
	 * Each handler here ignores its arguments and changes no state.
	 */
	static void opcode205(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode383(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode585(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
