package unnamed;

final class BufferFactory {

	// makes the holder of a buffer kind; returns the holder
	static final Object create(Object holder, int id, boolean flag, int size) {
		// Returns holder unchanged; id, flag and size are not read.
		return holder;
	}
}
