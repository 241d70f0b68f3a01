package unnamed;

final class BitMath {
	// the kind of the session message (its opcode, an Integer), set by the start
	static Object value;

	static final int ilog(int value, boolean check) {
		int bits = 0;
		// Counts bits up to the highest set one: ilog(5) is 3; zero or negative gives 0.
		while (value > 0) {
			bits++;
			value >>>= 1;
		}
		return bits;
	}

	// The largest power of two not above value (1 for value below 2; SunFlare's texture side).
	static final int previousPowerOfTwo(int guard, int value) {
		int power = 1;
		while (power <= value >> 1) {
			power <<= 1;
		}
		return power;
	}

	// The bits a field needs to hold count values (0 .. count - 1).
	static final int bitMask(int count, boolean check) {
		// bitMask(8) is ilog(7) = 3; a count of 0 or 1 gives 0.
		return ilog(count - 1, check);
	}
}
