package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes146 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode146(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode325(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj and check.
	 */
	static void opcode841(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
