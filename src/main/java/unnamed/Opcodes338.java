package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes338 {
	/**
	 * Throws for any check byte, and obj is never read.
	 */
	static void opcode338(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
