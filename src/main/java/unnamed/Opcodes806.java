package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes806 {
	/**
	 * Takes (byte, Object); the call only throws.
	 */
	static void opcode806(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (int, Object), where opcode806 takes a byte.
	 */
	static void opcode814(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
