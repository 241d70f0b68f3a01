package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes245 {
	/**
	 * The three handlers ignore obj and check and throw at once.
	 */
	static void opcode245(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode583(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode735(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
