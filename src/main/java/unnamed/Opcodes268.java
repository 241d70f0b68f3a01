package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes268 {
	/**
	 * Both handlers ignore obj and check.
	 */
	static void opcode268(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode332(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
