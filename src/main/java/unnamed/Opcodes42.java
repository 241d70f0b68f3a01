package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes42 {
	/**
	 * A null obj or any int check still reaches this throw.
	 */
	static void opcode42(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode894(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
