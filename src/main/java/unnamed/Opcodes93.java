package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes93 {
	/**
	 * Takes (Object, byte); it throws.
	 */
	static void opcode93(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, int); it also throws.
	 */
	static void opcode302(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, boolean); it also throws.
	 */
	static void opcode470(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
