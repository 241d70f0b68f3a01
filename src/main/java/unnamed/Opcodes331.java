package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes331 {
	/**
	 * All three throw before reading obj or check, for every possible value.
	 */
	static void opcode331(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode440(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode527(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
