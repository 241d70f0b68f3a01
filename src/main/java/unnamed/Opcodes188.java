package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes188 {
	static void opcode188(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Static, so one value is shared by all callers; starts at 0.
	 */
	static int currentValue;
}
