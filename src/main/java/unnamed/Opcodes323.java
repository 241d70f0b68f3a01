package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes323 {
	/**
	 * Both throw before reading obj or check, for any values.
	 */
	static void opcode323(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode363(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
