package unnamed;

// The level count StringTable2.reset clears.
final class Levels {
	/**
	 * Zero until set; being static, one count is shared by the whole program.
	 */
	static int count;
}
