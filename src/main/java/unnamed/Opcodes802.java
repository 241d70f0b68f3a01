package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes802 {
	/**
	 * The byte is never read; every call throws.
	 */
	static void opcode802(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (boolean, Object), unlike opcode802's byte.
	 */
	static void opcode852(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
