package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes30 {
	/**
	 * Both throw before reading obj or check, for any values.
	 */
	static void opcode30(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode638(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
