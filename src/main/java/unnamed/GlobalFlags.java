package unnamed;

// The flag script opcode 885 pushes (StateHelper.writeFlag): 1 when set.
final class GlobalFlags {
	/**
	 * Starts false, the Java default, so the pushed flag is 0 until set.
	 */
	static boolean b;
}
