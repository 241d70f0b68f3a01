package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes489 {
	/**
	 * A null obj or any int check reaches this throw.
	 */
	static void opcode489(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode550(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
