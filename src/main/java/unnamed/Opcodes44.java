package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes44 {
	/**
	 * Neither argument is read, so every call throws the same way.
	 */
	static void opcode44(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode164(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
