package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes576 {
	/**
	 * Throws UnsupportedOperationException; neither argument is read.
	 */
	static void opcode576(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Also throws, whether check is true or false.
	 */
	static void opcode831(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
