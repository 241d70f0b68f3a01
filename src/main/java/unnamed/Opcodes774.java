package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes774 {
	/**
	 * Throws UnsupportedOperationException; neither argument is read.
	 */
	static void opcode774(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Also throws for every int check and obj.
	 */
	static void opcode927(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
