package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes356 {
	/**
	 * Both throw for every check and obj, and neither is read.
	 */
	static void opcode356(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode477(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
