package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes336 {
	/**
	 * Throws for every check and obj, and reads neither.
	 */
	static void opcode336(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
