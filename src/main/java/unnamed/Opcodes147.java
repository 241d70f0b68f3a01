package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes147 {
	/**
	 * Neither argument is read; each handler throws before obj is touched.
	 */
	static void opcode147(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode421(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
