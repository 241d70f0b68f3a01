package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes86 {
	/**
	 * Takes (Object, boolean); the flag is unread.
	 */
	static void opcode86(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (int, Object); it also throws.
	 */
	static void opcode89(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, int); it also throws.
	 */
	static void opcode430(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
