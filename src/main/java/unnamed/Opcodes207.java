package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes207 {
	/**
	 * Zero, negative or any other check value fails the same way.
	 */
	static void opcode207(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode436(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode540(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
