package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes410 {
	/**
	 * Unchecked exception, so callers need no throws clause. Arguments are never read.
	 */
	static void opcode410(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode605(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode683(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
