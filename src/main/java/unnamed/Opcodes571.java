package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes571 {
	/**
	 * Throws UnsupportedOperationException; arguments unused.
	 */
	static void opcode571(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any int check.
	 */
	static void opcode715(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj, null included.
	 */
	static void opcode775(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
