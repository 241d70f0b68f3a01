package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes468 {
	/**
	 * Unchecked exception, so callers need no throws clause. Arguments are never read.
	 */
	static void opcode468(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode674(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode772(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
