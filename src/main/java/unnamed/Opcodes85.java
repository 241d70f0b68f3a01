package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes85 {
	/**
	 * Takes (int, Object); neither is read.
	 */
	static void opcode85(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same shape as opcode85; it also throws.
	 */
	static void opcode120(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same (int, Object) shape; the call always throws.
	 */
	static void opcode279(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
