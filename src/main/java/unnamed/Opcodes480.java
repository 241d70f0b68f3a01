package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes480 {
	/**
	 * All six handlers ignore their arguments and throw the same unchecked exception.
	 */
	static void opcode480(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode481(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode514(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode599(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * True or false check, with any obj, reaches this throw.
	 */
	static void opcode626(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode751(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
