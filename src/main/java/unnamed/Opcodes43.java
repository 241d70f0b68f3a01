package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes43 {
	/**
	 * Both boolean values and a null obj end here. The exception is unchecked.
	 */
	static void opcode43(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode365(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode375(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
