package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes508 {
	/**
	 * Any int check and a null obj reach this throw.
	 */
	static void opcode508(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode572(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
