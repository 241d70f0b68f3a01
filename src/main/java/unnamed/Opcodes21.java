package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes21 {
	/**
	 * Neither argument affects the outcome; every call throws.
	 */
	static void opcode21(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode749(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
