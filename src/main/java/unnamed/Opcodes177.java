package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes177 {
	/**
	 * Never returns, so the caller's following statement is not reached.
	 */
	static void opcode177(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode573(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
