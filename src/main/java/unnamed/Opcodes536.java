package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes536 {
	/**
	 * Arguments are ignored; null obj throws the same exception.
	 */
	static void opcode536(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
