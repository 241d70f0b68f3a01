package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes393 {
	/**
	 * Both throw before reading obj or check, for any values.
	 */
	static void opcode393(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode730(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
