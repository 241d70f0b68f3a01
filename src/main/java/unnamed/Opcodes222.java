package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes222 {
	/**
	 * State stays unchanged, because the throw is the only statement.
	 */
	static void opcode222(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
