package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes36 {
	/**
	 * Throws for every check and obj, and reads neither.
	 */
	static void opcode36(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
