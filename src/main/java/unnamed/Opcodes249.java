package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes249 {
	/**
	 * check is never read; true and false fail alike.
	 */
	static void opcode249(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
