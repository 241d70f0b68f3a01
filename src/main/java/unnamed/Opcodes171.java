package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes171 {
	/**
	 * Ignores check entirely; zero, negative and overflowing values all fail alike.
	 */
	static void opcode171(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode506(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode641(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
