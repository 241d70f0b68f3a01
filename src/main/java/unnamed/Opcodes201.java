package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes201 {
	/**
	 * The boolean check is never consulted before the throw.
	 */
	static void opcode201(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode816(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
