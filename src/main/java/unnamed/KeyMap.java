package unnamed;

// The table from AWT key codes (up to VK_NUMBER_SIGN, 520) to the program's key codes (0..111); -1 where a key has none.
final class KeyMap {
	static int[] table = new int[521];

	static {
		// The table is filled with -1 first so that unmapped keys are dropped by InputListener.
		java.util.Arrays.fill(table, -1);
	}
}
