package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes851 {
	/**
	 * The int comes first here.
	 */
	static void opcode851(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The object comes first, the reverse of opcode851.
	 */
	static void opcode908(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
