package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes118 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode118(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode597(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any check and obj.
	 */
	static void opcode637(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
