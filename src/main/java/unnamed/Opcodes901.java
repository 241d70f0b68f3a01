package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes901 {
	/**
	 * The byte is never read; every call throws.
	 */
	static void opcode901(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
