package unnamed;

final class NoiseSource {
	// lattice noise: a value from 0 to 255 that depends only on the point (x, y)
	static final int sample(int check, int x, int y) {
		// Multiplication wraps on overflow, so any int x and y are valid input; the check value is
		// not read.
		int n = x * 668265261 ^ y * 374761393;
		n ^= n >>> 15;
		n *= 739982445;
		n ^= n >>> 12;
		// Keeps the low 8 bits, so the result is always 0..255; point (0, 0) always gives 0, since
		// every step maps 0 to 0.
		return n & 255;
	}
}
