package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes398 {
	/**
	 * Both throw unconditionally, and neither reads obj or check.
	 */
	static void opcode398(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode944(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
