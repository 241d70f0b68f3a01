package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes136 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode136(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode320(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode395(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Like the other three, throws for any check and obj, before either is read.
	 */
	static void opcode602(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
