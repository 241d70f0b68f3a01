package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes466 {
	/**
	 * Both arguments go unread; every int or byte check throws.
	 */
	static void opcode466(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode574(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
