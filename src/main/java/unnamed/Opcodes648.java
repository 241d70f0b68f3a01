package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes648 {
	/**
	 * Throws UnsupportedOperationException; neither argument is read.
	 */
	static void opcode648(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Also throws for every byte check and obj.
	 */
	static void opcode660(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
