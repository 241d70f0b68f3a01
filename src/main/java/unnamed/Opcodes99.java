package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes99 {
	/**
	 * Takes (Object, int); it throws.
	 */
	static void opcode99(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, boolean); it also throws.
	 */
	static void opcode179(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
