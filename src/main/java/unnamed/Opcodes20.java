package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes20 {
	/**
	 * Throws immediately; neither a null obj nor any check matters.
	 */
	static void opcode20(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode264(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode544(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode729(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
