package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes212 {
	/**
	 * Unchecked, so the exception propagates without a throws clause.
	 */
	static void opcode212(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
