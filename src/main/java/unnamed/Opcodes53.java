package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes53 {
	/**
	 * Both arguments go unread; each call throws this unchecked exception.
	 */
	static void opcode53(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode471(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
