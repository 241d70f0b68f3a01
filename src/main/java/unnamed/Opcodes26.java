package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes26 {
	/**
	 * Argument values never matter; each call throws immediately.
	 */
	static void opcode26(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode290(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
