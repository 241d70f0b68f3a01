package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes793 {
	/**
	 * Takes (byte, Object); neither argument is read.
	 */
	static void opcode793(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, int), so the object comes first here.
	 */
	static void opcode829(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
