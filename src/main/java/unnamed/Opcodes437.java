package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes437 {
	/**
	 * Both arguments are ignored, whether check is true or false. Obj may be null.
	 */
	static void opcode437(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode698(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode718(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
