package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes590 {
	/**
	 * Throws UnsupportedOperationException; arguments unused.
	 */
	static void opcode590(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any int check.
	 */
	static void opcode633(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj, null included.
	 */
	static void opcode903(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
