package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes255 {
	/**
	 * A null obj and any check value give the same result.
	 */
	static void opcode255(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode271(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
