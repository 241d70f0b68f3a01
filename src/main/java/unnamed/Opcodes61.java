package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes61 {
	/**
	 * Throws UnsupportedOperationException; arguments unused.
	 */
	static void opcode61(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any int check.
	 */
	static void opcode62(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj, null included.
	 */
	static void opcode581(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
