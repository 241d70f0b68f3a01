package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes57 {
	/**
	 * Throws UnsupportedOperationException; neither argument is read.
	 */
	static void opcode57(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Also throws for every int check and obj.
	 */
	static void opcode242(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
