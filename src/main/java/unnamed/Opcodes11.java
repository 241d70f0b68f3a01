package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes11 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode11(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode734(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj and check.
	 */
	static void opcode764(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
