package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes109 {
	/**
	 * Neither argument is read; each handler throws before obj is touched.
	 */
	static void opcode109(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode507(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
