package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes646 {
	/**
	 * Throws UnsupportedOperationException; neither argument is read.
	 */
	static void opcode646(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Also throws, whether check is true or false.
	 */
	static void opcode906(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
