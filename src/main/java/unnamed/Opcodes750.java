package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes750 {
	/**
	 * Throws UnsupportedOperationException; neither argument is read.
	 */
	static void opcode750(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Also throws for every byte check and obj.
	 */
	static void opcode934(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
