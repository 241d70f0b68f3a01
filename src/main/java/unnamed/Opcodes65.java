package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes65 {
	/**
	 * Throws UnsupportedOperationException; arguments unused.
	 */
	static void opcode65(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any byte check.
	 */
	static void opcode121(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj, null included.
	 */
	static void opcode845(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any int check.
	 */
	static void opcode947(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
