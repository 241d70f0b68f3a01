package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes180 {
	/**
	 * Throws first, so no byte check value or null obj changes anything.
	 */
	static void opcode180(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode218(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode454(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * True and false give the same exception, and no state is touched.
	 */
	static void opcode543(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode741(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
