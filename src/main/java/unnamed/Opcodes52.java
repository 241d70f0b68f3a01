package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes52 {
	/**
	 * Every argument is ignored in all three handlers. Null obj throws alike.
	 */
	static void opcode52(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode91(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode472(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
