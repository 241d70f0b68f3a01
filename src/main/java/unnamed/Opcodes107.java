package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes107 {
	/**
	 * Neither argument is read; each handler throws before obj is touched.
	 */
	static void opcode107(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode889(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
