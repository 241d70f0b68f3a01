package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes555 {
	/**
	 * Arguments are ignored, so every call throws the same way.
	 */
	static void opcode555(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode612(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
