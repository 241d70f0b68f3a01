package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes459 {
	/**
	 * Any byte check, zero or negative, ends in this exception.
	 */
	static void opcode459(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
