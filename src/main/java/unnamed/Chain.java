package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class Chain extends ByteBuffer2 {
	Object attribute;
	Object buffer;
	Object cache;
	Object chainState;
	Object component;
	Object container;
	Object counter;
	Object cursor;
	Object data;
	Object element;
	Object entity;
	Object envelope;
	Object head;
	Object holder;
	Object items;
	Object key;
	Object link;
	Object meta;
	Object node;
	Object payload;
	Object secondary;
	Object source;
	Object state;
	Object values;
	Object elements;
	/**
	 * This value hides the value field ByteBuffer2 has. Code that reads the same object as a
	 * ByteBuffer2 gets that other field, not this one.
	 */
	Object value;

	static String toText(int[] values, boolean flag) {
		throw new UnsupportedOperationException();
	}
}
