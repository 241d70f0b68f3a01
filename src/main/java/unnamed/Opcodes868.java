package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes868 {
	/**
	 * The boolean comes first; the call always throws.
	 */
	static void opcode868(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
