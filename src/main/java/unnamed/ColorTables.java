package unnamed;

// Other names for the colour table in Palette.
final class ColorTables {
	/**
	 * All five names share one array, so writing an entry through any of them changes
	 * Palette.colours. They take the reference once, when ColorTables is initialized.
	 */
	static int[] palette = Palette.colours;
	static int[] colors = Palette.colours;
	static int[] pal = Palette.colours;
	static int[] rgb = Palette.colours;
	static int[] rgbTable = Palette.colours;
	// a light mesh vertex's index, held by its cache node (Registry.wrap)
	short index;
}
