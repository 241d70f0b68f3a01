package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes95 {
	/**
	 * Takes (Object, int); it throws.
	 */
	static void opcode95(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same (Object, int) shape; it throws.
	 */
	static void opcode327(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The int comes first here; it throws.
	 */
	static void opcode359(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, int); it also throws.
	 */
	static void opcode502(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (byte, Object), the only byte handler in this class.
	 */
	static void opcode880(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
