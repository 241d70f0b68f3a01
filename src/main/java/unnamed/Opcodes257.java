package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes257 {
	/**
	 * Both handlers leave state unchanged before throwing.
	 */
	static void opcode257(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode818(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
