package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes348 {
	/**
	 * Both throw for every check and obj, and reading neither.
	 */
	static void opcode348(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode483(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
