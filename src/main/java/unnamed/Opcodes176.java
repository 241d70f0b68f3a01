package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes176 {
	/**
	 * Same failure for every int check and for a null obj.
	 */
	static void opcode176(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode662(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode869(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
