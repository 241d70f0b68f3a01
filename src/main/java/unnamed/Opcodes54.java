package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes54 {
	/**
	 * Every argument is ignored in all three handlers. Null obj throws alike.
	 */
	static void opcode54(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode719(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode827(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
