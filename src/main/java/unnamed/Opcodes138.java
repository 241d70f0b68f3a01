package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes138 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode138(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode666(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj and check.
	 */
	static void opcode779(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
