package unnamed;

final class MathUtil {

	static final int clamp(int min, int value, int max, int guard) {
		// Expects min <= max; the min test comes first.
		return value < min ? min : value > max ? max : value;
	}

	// The least power of two not below value (a texture side rounded up).
	static final int pad(int guard, int value) {
		// A value of 1 or less gives 1; 5 gives 8 and 8 stays 8. value must not exceed 2^30: past
		// that, size shifts to negative and then 0, and the loop never ends.
		int size = 1;
		while (size < value) {
			size <<= 1;
		}
		return size;
	}

	// pad under the name the texture code uses.
	static final int nextPowerOfTwo(int guard, int value) {
		return pad(guard, value);
	}

	// pad under the name LightingMesh uses: the buckets of a hash table (a power of two) for count entries.
	static final int tableSize(int guard, int count) {
		return pad(guard, count);
	}

	static final boolean isPowerOfTwo(byte guard, int value) {
		// value - 1 clears the lowest set bit. Zero and negatives give false, Integer.MIN_VALUE
		// included.
		return value > 0 && (value & value - 1) == 0;
	}

	// The size of a hash table for value entries: a power of two (its mask bits), pad's.
	static final int bitsFor(int guard, int value) {
		return pad(guard, value);
	}
}
