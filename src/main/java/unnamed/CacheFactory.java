package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class CacheFactory extends Attribute {
	/**
	 * Every field starts null. Other code reads them after casts, so renaming one breaks those
	 * reads.
	 */
	Object buffer;
	Object cache;
	Object camera;
	Object codes;
	Object coords;
	Object countHolder;
	Object current;
	Object data;
	Object entries;
	Object head;
	Object key;
	Object lineRasterizer;
	Object options;
	Object owner;
	Object parent;
	Object points;
	Object position;
	Object rasterizer;
	Object reflectionMatrix;
	Object sizeHolder;
	Object store;
	Object tag;
	Object target;
	Object value;
	Object values;

	// makes the holder of a cache kind (id and size are the callers' record of it); returns the holder
	static Object create(int id, int size, Object holder) {
		// Returns holder as given; id and size are not stored.
		return holder;
	}

	Object task;
}
