package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes743 {
	/**
	 * Throws UnsupportedOperationException; arguments unused.
	 */
	static void opcode743(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any byte check.
	 */
	static void opcode766(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj, null included.
	 */
	static void opcode936(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
