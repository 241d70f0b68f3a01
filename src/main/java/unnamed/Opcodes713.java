package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes713 {
	/**
	 * Throws UnsupportedOperationException; neither argument is read.
	 */
	static void opcode713(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Also throws, whether check is true or false.
	 */
	static void opcode854(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
