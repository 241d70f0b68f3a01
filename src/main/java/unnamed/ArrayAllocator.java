package unnamed;

final class ArrayAllocator {
	// a new int array of size entries for a script's store
	static final int[] allocate(boolean check, Object store, int size) {
		// A negative size throws NegativeArraySizeException. The entries start at zero.
		return new int[size];
	}
}
