package unnamed;

// Literals the code hid behind this table. Only the entries that a job's path needs are given, each worked out
// from the code that reads it.
final class Constants {
	/**
	 * Entries that are not set below stay zero, so a path reading one of them gets 0.
	 */
	static final int[] values = new int[772];
	// the same table under the name MapScene reads it by
	static final int[] table = values;

	static {
		// SpanRenderer.drawSpans: the guard divides values[261] by (values[189] - salt) / values[163], which must not
		// be zero; values[75] makes stepB = 2 * rx^2 * (2 * dy - 3), the ellipse step that its error terms imply.
		values[75] = -3;
		values[163] = 1;
		values[189] = 1;
		values[261] = 1;
		// MapScene.shadeTiles: tiles are blended over five to each side (its loops start at values[67] = -5, the window
		// of x + 5 / x - 5); a tile's id is a byte (values[38] = 255, its mask); lightness is 7 bits (values[18] = 127),
		// saturation 3 (values[426] = 0x380) and is scaled and kept as Tint.shade does for the same tiles elsewhere
		// (values[335] = 96, values[123] = 126); the colour's red byte is >> values[60] = 16; hue sums are in 8.8
		// (values[84] = 256, Blend.blend's hue).
		values[67] = -5;
		values[38] = 255;
		values[18] = 127;
		values[426] = 0x380;
		values[335] = 96;
		values[123] = 126;
		values[60] = 16;
		values[84] = 256;
	}

	static Object key;
}
