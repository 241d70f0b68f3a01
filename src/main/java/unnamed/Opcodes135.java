package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes135 {
	/**
	 * Neither argument is read; each handler throws before obj is touched.
	 */
	static void opcode135(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode665(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
