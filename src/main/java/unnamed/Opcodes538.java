package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes538 {
	/**
	 * Both arguments go unread; every call throws the same way.
	 */
	static void opcode538(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode685(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
