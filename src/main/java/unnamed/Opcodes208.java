package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes208 {
	/**
	 * True and false for check end alike in the exception.
	 */
	static void opcode208(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode684(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode694(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
