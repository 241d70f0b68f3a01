package unnamed;

// The 2D clip's right edge (last column, inclusive), stored encoded: write v * 1627425783, read value * (its inverse).
class ClipMaxX {
	/**
	 * ClipRight.value is this same static field. Read it only through the inverse, because a raw
	 * read gives a scrambled number.
	 */
	static int value;
}
