package unnamed;

abstract class Selection {
	static Object current;

	// the index of the selected entry (IndexedCursor reads its tables there)
	abstract int getIndex();
}
