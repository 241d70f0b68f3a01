package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes190 {
	/**
	 * check is unread; true and false both reach the throw.
	 */
	static void opcode190(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode820(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
