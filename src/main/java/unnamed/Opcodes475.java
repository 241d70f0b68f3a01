package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes475 {
	/**
	 * Every argument is ignored in all three handlers. Null obj throws alike.
	 */
	static void opcode475(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode476(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode855(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
