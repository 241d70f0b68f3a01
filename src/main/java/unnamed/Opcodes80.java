package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes80 {
	/**
	 * The int comes first; neither argument is read.
	 */
	static void opcode80(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same (int, Object) shape as opcode80, and it also throws.
	 */
	static void opcode891(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
