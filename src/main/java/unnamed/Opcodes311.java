package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes311 {
	/**
	 * Both throw on entry for any obj and check, null obj included.
	 */
	static void opcode311(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode728(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
