package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes529 {
	/**
	 * Any byte check and a null obj end here.
	 */
	static void opcode529(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
