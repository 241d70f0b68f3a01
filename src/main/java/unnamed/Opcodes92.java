package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes92 {
	/**
	 * Takes (int, Object); it throws.
	 */
	static void opcode92(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same shape as opcode92; it also throws.
	 */
	static void opcode371(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
