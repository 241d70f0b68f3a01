package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes172 {
	/**
	 * The unchecked exception needs no throws clause here.
	 */
	static void opcode172(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode267(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
