package unnamed;

// Another name for RowFill.
final class SpanFiller {

	static final void fill(int[] row, int right, int guard, int color, int left) {
		// Every argument, guard included, goes through in the same order.
		RowFill.fill(row, right, guard, color, left);
	}
}
