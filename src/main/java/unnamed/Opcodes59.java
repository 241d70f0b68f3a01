package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes59 {
	/**
	 * Throws UnsupportedOperationException; arguments unused.
	 */
	static void opcode59(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any int check.
	 */
	static void opcode431(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj, null included.
	 */
	static void opcode844(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
