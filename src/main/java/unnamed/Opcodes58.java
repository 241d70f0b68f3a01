package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes58 {
	/**
	 * Throws UnsupportedOperationException for every int check, and for a null obj too.
	 */
	static void opcode58(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
