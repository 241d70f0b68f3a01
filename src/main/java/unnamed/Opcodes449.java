package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes449 {
	/**
	 * Neither argument is read; null obj gives the same failure.
	 */
	static void opcode449(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode647(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
