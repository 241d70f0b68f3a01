package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes94 {
	/**
	 * Takes (int, Object); it throws.
	 */
	static void opcode94(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, boolean), with the object first.
	 */
	static void opcode114(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (int, Object) like opcode94.
	 */
	static void opcode224(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
