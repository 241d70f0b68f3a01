package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes809 {
	/**
	 * The int comes first; the call throws unconditionally.
	 */
	static void opcode809(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (byte, Object); it also throws.
	 */
	static void opcode821(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
