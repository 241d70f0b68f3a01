package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes33 {
	static void opcode33(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode104(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Unlike the other handlers here it takes two check values, yet it throws before reading any
	 * argument, null obj included.
	 */
	static void handleWithFlag(Object obj, int check1, boolean check2) {
		throw new UnsupportedOperationException();
	}

	static void opcode762(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode817(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
