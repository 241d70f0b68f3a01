package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes215 {
	static void opcode215(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Three parameters, none read; both flag values fail alike.
	 */
	static void handleWithFlag(int check0, Object obj, boolean check2) {
		throw new UnsupportedOperationException();
	}
}
