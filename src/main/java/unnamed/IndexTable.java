package unnamed;

// A field bag: an object of the program seen through a cast.
class IndexTable extends Bounds {
	long base;

	IndexTable() {
		// All four parent fields start null, so set them before use.
		super(null, null, null, null);
	}
}
