package unnamed;

// The 2D clip's bottom edge (last row, inclusive), stored encoded: write v * 1140451225, read value * (its inverse).
class ClipMaxY {
	/**
	 * ClipBottom.value is this same static field. Read it only through the inverse multiplier.
	 */
	static int value;

	static Object createValue(Object entry, byte check, int value) {
		throw new UnsupportedOperationException();
	}
}
