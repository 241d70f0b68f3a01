package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes238 {
	/**
	 * Both boolean values for check reach the same throw.
	 */
	static void opcode238(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode413(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
