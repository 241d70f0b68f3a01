package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes19 {
	/**
	 * Throws before any read, so the byte check range is irrelevant.
	 */
	static void opcode19(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode55(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode156(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
