package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes151 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode151(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode499(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj and check.
	 */
	static void opcode732(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
