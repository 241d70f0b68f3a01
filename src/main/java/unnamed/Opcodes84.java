package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes84 {
	/**
	 * Takes (Object, boolean); the flag does not matter.
	 */
	static void opcode84(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, int); it also throws.
	 */
	static void opcode196(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The int comes first here; it also throws.
	 */
	static void opcode227(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
