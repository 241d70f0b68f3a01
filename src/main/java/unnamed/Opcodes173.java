package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes173 {
	/**
	 * Throws before touching obj, so a null obj fails alike.
	 */
	static void opcode173(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode679(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
