package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes75 {
	/**
	 * Throws UnsupportedOperationException; neither argument is read.
	 */
	static void opcode75(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Also throws for every int check and obj.
	 */
	static void opcode377(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
