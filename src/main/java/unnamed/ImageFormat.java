package unnamed;

// The pixel formats: kind (TextureFormats.toFormatCode: 0 RGB, 1 luminance and alpha, 2 depth, 3 alpha, 4 and 5 the
// compressed kinds, 6 RGBA, 9 luminance) and channels per pixel.
final class ImageFormat {
	static Object DEPTH = create(2, 1);
	static Object PACKED_INT = create(6, 4);
	/**
	 * The aliases must follow PACKED_INT, because static fields initialise in textual order and an
	 * earlier alias would be null.
	 */
	static Object cubeFormat = PACKED_INT;
	// window's names: the alpha-only format (masks, shadow shades), RGB, RGBA (sprites with alpha).
	static Object ALPHA = create(3, 1);
	static Object RGB = create(0, 3);
	static Object RGBA = PACKED_INT;
	static Object PALETTED = PACKED_INT;
	// the format of float textures (TextureCache): RGBA, its type float
	static Object FLOAT = PACKED_INT;
	// one channel of bytes (the noise layers of TextureSet)
	static Object LUMINANCE = create(9, 1);
	// the format of the post-process targets (TileBatch)
	static Object DEFAULT = PACKED_INT;
	// the names the GL files use: colour render targets and int (ARGB) pixels are RGBA, framebuffer copies RGB
	static Object COLOR = PACKED_INT;
	static Object rgba = PACKED_INT;
	static Object intPixels = PACKED_INT;
	static Object copyFormat = RGB;
	static Object LUMINANCE_ALPHA = create(1, 2);

	static final Object create(int kind, int channels) {
		// format must also be a Model, or the content cast below throws.
		TypedValue format = new TypedValue();
		ModelNode node = new ModelNode();
		// Kind and channels are stored multiplied, not raw. For example, kind 0 stores 0, and any
		// multiple keeps 0 at 0.
		node.child1 = kind * -2062278115;
		format.value = node;
		SizeInfo size = new SizeInfo();
		size.size = channels * 802165571;
		size.count = channels * 802165571;
		// component and content point at one SizeInfo, so a change through either shows in both.
		format.component = size;
		((Model) format).content = size;
		return format;
	}
}
