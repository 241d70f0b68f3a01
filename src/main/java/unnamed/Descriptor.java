package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class Descriptor extends CacheFactory {
	Object value;
	Object counterHolder;
	Object counters;
	Object data;
	Object entries;
	Object holder;
	Object ints;
	int offset;
	Object payload;
	Object primary;
	Object refs;
	int seed;
	int size;
	Object source;
	Object state;
	Object tint;
	Object counter;
	Object indices;
}
