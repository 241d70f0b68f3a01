package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes260 {
	/**
	 * All four throw before reading either argument.
	 */
	static void opcode260(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode346(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode607(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Any int check, even negative or zero, gets the same exception.
	 */
	static void opcode938(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
