package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes344 {
	/**
	 * Throws whether check is true or false, and obj may be null.
	 */
	static void opcode344(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
