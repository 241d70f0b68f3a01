package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes141 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode141(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode273(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode461(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Like the other three, throws for any obj and check, before either is read.
	 */
	static void opcode537(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
