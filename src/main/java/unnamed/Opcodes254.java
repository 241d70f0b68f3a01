package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes254 {
	/**
	 * obj and check go unread; the exception is unconditional.
	 */
	static void opcode254(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode378(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
