package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes189 {
	/**
	 * Both arguments go unread; every call throws the same exception.
	 */
	static void opcode189(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode288(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode381(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The int check is ignored, so overflowing values make no difference.
	 */
	static void opcode833(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
