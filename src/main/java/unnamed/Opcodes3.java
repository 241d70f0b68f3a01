package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes3 {
	/**
	 * All five handlers throw on entry, whatever obj and check hold, null obj included, and change
	 * no state first.
	 */
	static void opcode3(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode232(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode252(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode287(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode294(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
