package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes358 {
	/**
	 * Both throw on entry for any obj and check, null obj included.
	 */
	static void opcode358(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode704(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
