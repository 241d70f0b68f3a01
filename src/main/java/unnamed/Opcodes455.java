package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes455 {
	/**
	 * Both arguments go unread; null obj throws the same exception.
	 */
	static void opcode455(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode558(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
