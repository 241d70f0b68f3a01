package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes417 {
	/**
	 * Both arguments are ignored; null obj gives no different failure.
	 */
	static void opcode417(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode526(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
