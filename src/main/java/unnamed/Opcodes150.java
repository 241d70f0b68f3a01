package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes150 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode150(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode511(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any check and obj.
	 */
	static void opcode910(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
