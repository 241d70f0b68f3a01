package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes561 {
	/**
	 * Every argument is ignored in all three handlers. Null obj throws alike.
	 */
	static void opcode561(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode563(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode592(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
