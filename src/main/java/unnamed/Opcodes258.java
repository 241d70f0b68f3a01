package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes258 {
	static void opcode258(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode432(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
