package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes29 {
	/**
	 * All four throw on entry whatever obj and check hold, a null obj included. The exception is
	 * unchecked.
	 */
	static void opcode29(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode500(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode630(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode822(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
