package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes634 {
	/**
	 * Throws UnsupportedOperationException whether check is true or false, and for null obj.
	 */
	static void opcode634(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
