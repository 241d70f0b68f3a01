package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class Attribute extends Chain {
	/**
	 * Every field starts null. Other code reads them through casts, so renaming one breaks those
	 * reads.
	 */
	Object buffers;
	Object comparator;
	Object component;
	Object counter;
	Object cursor;
	Object entries;
	Object extra;
	Object handle;
	Object header;
	Object holder;
	Object info;
	Object key;
	Object list;
	Object node;
	Object shapeC;
	Object source;
	Object target;
	Object value;
	Object values;
	Object y;
	Object current;
	Object kind;

	static Object template;
}
