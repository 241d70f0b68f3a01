package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes96 {
	/**
	 * Takes (Object, int); it throws.
	 */
	static void opcode96(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, byte); it also throws.
	 */
	static void opcode593(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
