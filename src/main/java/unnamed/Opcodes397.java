package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes397 {
	/**
	 * Both throw for every obj and check, null obj included.
	 */
	static void opcode397(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode531(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
