package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes423 {
	/**
	 * Neither argument is read; null obj changes nothing here.
	 */
	static void opcode423(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
