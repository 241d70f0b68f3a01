package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes270 {
	/**
	 * Both throw at once, so no argument is validated.
	 */
	static void opcode270(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode289(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
