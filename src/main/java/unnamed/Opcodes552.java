package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes552 {
	/**
	 * Both arguments go unread; each call throws this unchecked exception.
	 */
	static void opcode552(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode848(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
