package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class Descriptor extends CacheFactory {
	Object value;
	Object counterHolder;
	Object counters;
	Object data;
	Object eb;
	Object entries;
	Object frame;
	Object holder;
	Object intStackSize;
	Object ints;
	Object name;
	int offset;
	Object payload;
	Object primary;
	Object ref;
	Object refs;
	int seed;
	int size;
	Object source;
	Object stackState;
	Object state;
	Object tint;
	Object counter;
	Object indices;
}
