package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes185 {
	/**
	 * Each call ends in UnsupportedOperationException, whatever check holds.
	 */
	static void opcode185(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode513(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
