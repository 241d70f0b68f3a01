package unnamed;

// What Cursor2 gives: a view of a counted source (its size and modification count).
interface CountedSource {
	void reset();

	int size();

	int modificationCount();
}
