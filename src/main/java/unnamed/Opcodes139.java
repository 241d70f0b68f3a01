package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes139 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode139(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode352(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode849(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Like the other three, throws for any check and obj, before either is read.
	 */
	static void opcode918(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
