package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes174 {
	/**
	 * check is unread, so true and false behave the same.
	 */
	static void opcode174(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode269(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
