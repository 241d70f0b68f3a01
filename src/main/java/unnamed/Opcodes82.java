package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes82 {
	/**
	 * Takes (Object, byte); neither is read.
	 */
	static void opcode82(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (int, Object), the int first.
	 */
	static void opcode541(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, int), the object first, unlike opcode541.
	 */
	static void opcode610(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
