package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes206 {
	/**
	 * obj is never dereferenced, so null gives no NullPointerException.
	 */
	static void opcode206(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode917(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
