package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes181 {
	/**
	 * Any byte check and a null obj give the same exception.
	 */
	static void opcode181(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode680(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode850(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
