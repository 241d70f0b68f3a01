package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes68 {
	/**
	 * Throws UnsupportedOperationException; arguments unused.
	 */
	static void opcode68(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any int check.
	 */
	static void opcode103(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj, null included.
	 */
	static void opcode689(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any byte check.
	 */
	static void opcode946(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
