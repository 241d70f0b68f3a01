package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes108 {
	/**
	 * Neither argument is read; each handler throws before obj is touched.
	 */
	static void opcode108(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode309(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
