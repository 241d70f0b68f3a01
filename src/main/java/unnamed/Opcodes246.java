package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes246 {
	/**
	 * Every byte check value gives the same outcome.
	 */
	static void opcode246(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
