package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes326 {
	/**
	 * Both throw for any obj and check, true, false or any byte.
	 */
	static void opcode326(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode797(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
