package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes517 {
	/**
	 * Arguments are ignored, so every call throws the same way.
	 */
	static void opcode517(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode625(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
