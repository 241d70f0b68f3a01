package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes213 {
	/**
	 * obj is unread, so null raises no NullPointerException first.
	 */
	static void opcode213(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode494(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode771(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
