package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes200 {
	/**
	 * Any byte check and a null obj end in the same exception.
	 */
	static void opcode200(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode444(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode925(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
