package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes392 {
	/**
	 * Both throw for any check and obj, null obj included.
	 */
	static void opcode392(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode435(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
