package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes584 {
	/**
	 * Throws UnsupportedOperationException; arguments unused.
	 */
	static void opcode584(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws whether check is true or false.
	 */
	static void opcode781(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any byte check.
	 */
	static void opcode807(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any int check, null obj included.
	 */
	static void opcode812(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
