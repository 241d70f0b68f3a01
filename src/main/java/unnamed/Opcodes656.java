package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes656 {
	/**
	 * Throws UnsupportedOperationException; neither argument is read.
	 */
	static void opcode656(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Also throws for every byte check and obj.
	 */
	static void opcode736(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
