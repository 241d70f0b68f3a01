package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes14 {
	/**
	 * Neither argument is read; each handler throws before obj is touched.
	 */
	static void opcode14(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode682(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
