package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes56 {
	/**
	 * Unchecked exception, so callers need no throws clause. Arguments are never read.
	 */
	static void opcode56(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode67(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode306(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
