package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes50 {
	/**
	 * Unchecked exception, so callers need no throws clause. Arguments are never read.
	 */
	static void opcode50(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode330(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode863(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
