package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes479 {
	/**
	 * True, false and a null obj all reach this throw.
	 */
	static void opcode479(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode923(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
