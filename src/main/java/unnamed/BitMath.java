package unnamed;

final class BitMath {
	// the kind of the session message (its opcode, an Integer), set by the start
	static Object value;

	static final int ilog(int value, boolean check) {
		int bits = 0;
		while (value > 0) {
			bits++;
			value >>>= 1;
		}
		return bits;
	}

	// The bits a field needs to hold count values (0 .. count - 1).
	static final int bitMask(int count, boolean check) {
		return ilog(count - 1, check);
	}
}
