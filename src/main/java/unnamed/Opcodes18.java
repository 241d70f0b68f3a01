package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes18 {
	/**
	 * No state changes before the throw, so nothing needs undoing.
	 */
	static void opcode18(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
