package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes308 {
	/**
	 * Both handlers throw before reading either argument, for any values.
	 */
	static void opcode308(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode312(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
