package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes442 {
	/**
	 * Arguments are ignored; every int check gives this unchecked exception.
	 */
	static void opcode442(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode878(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
