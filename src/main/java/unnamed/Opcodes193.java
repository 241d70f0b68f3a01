package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes193 {
	/**
	 * Whatever obj and check hold, the call ends in the same exception.
	 */
	static void opcode193(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode244(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode920(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
