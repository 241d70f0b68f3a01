package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes10 {
	/**
	 * Neither argument is read; each handler throws before obj is touched.
	 */
	static void opcode10(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode787(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
