package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class ByteBuffer2 extends CounterHolder {
	Object buckets;
	Object buffer;
	Object data;
	Object event;
	Object extra;
	Object flags;
	Object head;
	Object holder;
	Object index;
	Object inner;
	Object j_2;
	Object kinds;
	Object lengths;
	Object link;
	Object node;
	Object sentinel;
	Object value;
	Object kind;
	Object nodeList;
	Object row;
	/**
	 * BufferSync casts state to HashKey, RefTracker and Bounds; it stays null until set.
	 */
	Object state;
}
