package unnamed;

// The limit StringTable2.reset restores StringTable.limit to.
final class Limits {
	/**
	 * As a short, any value assigned must lie in -32768..32767.
	 */
	static short max;
}
