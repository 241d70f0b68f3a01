package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes357 {
	/**
	 * Both throw whether check is true or false, and obj may be null.
	 */
	static void opcode357(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode403(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
