package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes263 {
	/**
	 * The unchecked exception propagates with no throws clause needed.
	 */
	static void opcode263(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode670(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
