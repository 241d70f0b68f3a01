package unnamed;

final class MathUtil {

	static final int clamp(int min, int value, int max, int guard) {
		return value < min ? min : value > max ? max : value;
	}

	// The least power of two not below value (a texture side rounded up).
	static final int pad(int guard, int value) {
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

	static final boolean isPowerOfTwo(byte guard, int value) {
		return value > 0 && (value & value - 1) == 0;
	}
}
