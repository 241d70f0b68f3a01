package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes496 {
	/**
	 * Both arguments go unread; each call throws this unchecked exception.
	 */
	static void opcode496(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode874(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
