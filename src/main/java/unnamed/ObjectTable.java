package unnamed;

// A field bag.
class ObjectTable {
	Object entries;
}
