package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes616 {
	static void opcode616(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode686(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
