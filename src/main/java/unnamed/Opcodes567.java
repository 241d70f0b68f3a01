package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes567 {
	/**
	 * Throws UnsupportedOperationException; neither argument is read.
	 */
	static void opcode567(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Also throws, whether check is true or false.
	 */
	static void opcode587(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
