package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes97 {
	/**
	 * Takes (int, Object); it throws.
	 */
	static void opcode97(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same shape as opcode97; it also throws.
	 */
	static void opcode106(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
