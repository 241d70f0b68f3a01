package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes726 {
	/**
	 * Throws UnsupportedOperationException; neither argument is read.
	 */
	static void opcode726(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Also throws for every int check and obj.
	 */
	static void opcode941(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
