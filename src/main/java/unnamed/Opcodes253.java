package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes253 {
	/**
	 * Every handler here throws at once, whatever its arguments.
	 */
	static void opcode253(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode256(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The boolean check is unread, so both values fail alike.
	 */
	static void opcode433(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode703(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
