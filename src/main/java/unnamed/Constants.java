package unnamed;

// Literals the code hid behind this table. Only the entries that a job's path needs are given, each worked out
// from the code that reads it.
final class Constants {
	static final int[] values = new int[772];

	static {
		// SpanRenderer.drawSpans: the guard divides values[261] by (values[189] - salt) / values[163], which must not
		// be zero; values[75] makes stepB = 2 * rx^2 * (2 * dy - 3), the ellipse step that its error terms imply.
		values[75] = -3;
		values[163] = 1;
		values[189] = 1;
		values[261] = 1;
	}
}
