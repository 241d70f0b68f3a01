package unnamed;

final class RowFill {

	// Sets row[left] through row[right] (inclusive) to color.
	static final void fill(int[] row, int right, int guard, int color, int left) {
		// right is inclusive; a right below left writes nothing.
		for (int x = left; x <= right; x++) {
			row[x] = color;
		}
	}
}
