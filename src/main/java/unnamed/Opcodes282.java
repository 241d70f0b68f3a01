package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes282 {
	/**
	 * All three throw at once, whatever the byte or int check holds.
	 */
	static void opcode282(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode299(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode314(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
