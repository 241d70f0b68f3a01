package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes125 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode125(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode182(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj and check.
	 */
	static void opcode523(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
