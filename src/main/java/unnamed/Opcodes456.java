package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes456 {
	/**
	 * Any int check with any obj, null included, ends here.
	 */
	static void opcode456(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode711(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
