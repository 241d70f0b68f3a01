package unnamed;

// The data types of pixels, vertex elements and indices: kind (TextureFormats.toFormatCode: 3 half float, 4 unsigned
// byte, 8 float) and bytes per value (payload and data, both stored * 683351749).
final class UsageFlags {
	/**
	 * Static fields initialise in textual order. Each alias below reads a field above it, and
	 * moving an alias above its source is an illegal forward reference.
	 */
	static Object INTEGER = create(4, 1);
	static Object INDEX_USAGE = create(5, 2);
	static Object DEPTH_USAGE = create(6, 4);
	static Object FLOAT = create(8, 4);
	/**
	 * Aliases share one object, so a change made through one is seen through all of them.
	 */
	static Object shortIndices = INDEX_USAGE;
	static Object cubeUsage = INTEGER;
	static Object standard = FLOAT;
	static Object extended = INTEGER;
	// window's names: unsigned bytes, the default (and lowest) precision.
	static Object DEFAULT = INTEGER;
	static Object LOW = INTEGER;
	static Object UNSIGNED_BYTE = INTEGER;
	// the precisions of the post-process targets (TileBatch): bytes, half floats, floats
	static Object MEDIUM = create(3, 2);
	static Object HIGH = FLOAT;
	// the names the GL files use: unsigned bytes
	static Object RENDER_TARGET = INTEGER;
	static Object defaultUsage = INTEGER;
	static Object unsignedByte = INTEGER;
	static Object j = INTEGER;
	static Object DEFAULT_USAGE = INTEGER;
	static Object usage = INTEGER;
	static Object byteType = INTEGER;
	static Object BYTE_DATA = INTEGER;
	static Object pixelType = INTEGER;
	static Object FLOAT_DATA = FLOAT;

	static final Object create(int kind, int bytes) {
		TypedValue type = new TypedValue();
		ModelNode node = new ModelNode();
		// Each call makes new objects, so two calls with equal arguments never return the same
		// object.
		node.distance = kind * -877800773;
		type.value = node;
		CounterHolder size = new CounterHolder();
		// E.g. bytes 4 stores 4 * 683351749, wrapping in int, in both value and count.
		size.value = bytes * 683351749;
		size.count = bytes * 683351749;
		// payload, data and extra are one shared CounterHolder, so changing it through one changes
		// all three.
		type.payload = size;
		type.data = size;
		type.extra = size; // the bytes of an index (IndexBuffer2)
		return type;
	}
}
