package unnamed;

// Like Builders.build: sets up the holder of a kind (id, size) and hands it back.
final class ArrayFactory {
	static Object build(Object holder, int id, int size, int check) {
		// Returns the holder untouched; id, size and check are not read.
		return holder;
	}
}
