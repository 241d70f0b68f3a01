package unnamed;

// The default output (StringTable2.reset).
final class Presets {
	/**
	 * Starts null and stays null until a default output is stored.
	 */
	static Object defaults;
}
