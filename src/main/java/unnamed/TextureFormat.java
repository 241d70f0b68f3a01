/*
 * Pixel formats kept as static instances built at class load, each with a code, an ordinal and a
 * bytes-per-pixel count. byteSize is bytes per pixel times a value read from the usage table's
 * CounterHolder payload times a constant, so that table must be ready before this class loads.
 * fromCode maps ordinals 0 to 6 back to the named formats.
 */
package unnamed;

final class TextureFormat {

	int code;
	private Object table;
	private int bytesPerPixel;
	static TextureFormat RGB888;
	static TextureFormat RGBA8888;
	static TextureFormat ALPHA8;
	static TextureFormat LUMINANCE;
	int ordinal;
	int byteSize;
	static TextureFormat RGB565;
	static TextureFormat INDEXED8;
	static TextureFormat DEPTH24;

	static int pixelBudget;

	static {
		RGB888 = new TextureFormat(1, 0, 3, UsageFlags.standard);
		RGBA8888 = new TextureFormat(8, 1, 3, UsageFlags.standard);
		DEPTH24 = new TextureFormat(11, 2, 4, UsageFlags.extended);
		ALPHA8 = new TextureFormat(4, 3, 1, UsageFlags.standard);
		LUMINANCE = new TextureFormat(2, 4, 2, UsageFlags.standard);
		RGB565 = new TextureFormat(7, 5, 3, UsageFlags.standard);
		INDEXED8 = new TextureFormat(0, 6, 4, UsageFlags.standard);
		// Ordinals 7 to 11 are built but stored in no field.
		new TextureFormat(3, 7, 4, UsageFlags.standard);
		new TextureFormat(5, 8, 4, UsageFlags.standard);
		new TextureFormat(6, 9, 4, UsageFlags.standard);
		new TextureFormat(10, 10, 3, UsageFlags.standard);
		new TextureFormat(9, 11, 3, UsageFlags.standard);
		pixelBudget = BitMath.bitMask(16, true);
	}

	// looks a format up by its ordinal
	final static TextureFormat fromCode(int ordinal) {
		// Any ordinal without a named format, 7 to 11 included, gives null; the catch only
		// rethrows.
		try {
			if (ordinal == 6)
				return INDEXED8;
			if (ordinal == 4)
				return LUMINANCE;
			if (ordinal == 1)
				return RGBA8888;
			if (ordinal == 3)
				return ALPHA8;
			if (ordinal == 0)
				return RGB888;
			if (ordinal == 5)
				return RGB565;
			if (ordinal == 2)
				return DEPTH24;
			return null;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	private TextureFormat(int code, int ordinal, int bytesPerPixel, Object table) {
		this.code = code;
		this.ordinal = ordinal;
		this.bytesPerPixel = bytesPerPixel;
		this.table = table;
		// Reads through the table's payload, so a table whose payload is not a CounterHolder fails
		// here during class init.
		this.byteSize = this.bytesPerPixel * (((CounterHolder) ((ComponentHolder) this.table).payload).value * 964210701);

		// The check runs after all fields are set, so an ordinal of 16 or more still evaluates
		// byteSize first.
		if (this.ordinal >= 16) {
			throw new RuntimeException();
		}
	}
}
