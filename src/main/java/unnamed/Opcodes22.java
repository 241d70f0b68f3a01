package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes22 {
	/**
	 * Both handlers ignore their arguments and throw at once.
	 */
	static void opcode22(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode39(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
