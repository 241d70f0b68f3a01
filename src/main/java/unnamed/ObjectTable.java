package unnamed;

// A field bag.
class ObjectTable {
	Object entries;
	Object ownTable;

	Object Bd;
}
