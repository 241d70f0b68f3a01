package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes286 {
	/**
	 * All three fail on entry for any obj and any check value.
	 */
	static void opcode286(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode705(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode931(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
