package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes505 {
	/**
	 * Both arguments go unread; every call throws the same way.
	 */
	static void opcode505(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode800(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
