package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes16 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode16(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode746(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj and check.
	 */
	static void opcode758(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
