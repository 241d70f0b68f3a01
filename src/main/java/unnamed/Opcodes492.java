package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes492 {
	/**
	 * Arguments are ignored; null obj throws the same exception.
	 */
	static void opcode492(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode886(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
