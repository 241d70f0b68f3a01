package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes81 {
	/**
	 * Takes (int, Object); nothing is read.
	 */
	static void opcode81(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same shape as opcode81 and the same throw.
	 */
	static void opcode512(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The object comes first here, unlike opcode81 and opcode512.
	 */
	static void opcode811(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, int) like opcode811; it also throws.
	 */
	static void opcode835(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
