package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes46 {
	/**
	 * Neither argument is read; every call throws the same way.
	 */
	static void opcode46(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode295(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
