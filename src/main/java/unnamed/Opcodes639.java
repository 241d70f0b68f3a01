package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes639 {
	/**
	 * Throws UnsupportedOperationException whether check is true or false, and for null obj.
	 */
	static void opcode639(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
