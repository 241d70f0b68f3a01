package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes88 {
	/**
	 * Takes (int, Object); it throws.
	 */
	static void opcode88(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (byte, Object), unlike opcode88's int.
	 */
	static void opcode813(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
