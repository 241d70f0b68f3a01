package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes380 {
	/**
	 * All four throw on entry whatever obj and check hold, null obj included. The exception is
	 * unchecked.
	 */
	static void opcode380(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode859(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode911(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode945(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
