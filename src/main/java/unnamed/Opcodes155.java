package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes155 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode155(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode324(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any check and obj.
	 */
	static void opcode912(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
