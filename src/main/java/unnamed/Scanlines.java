package unnamed;

// The rows of the 2D target that SpanRenderer fills: rows[y] is the pixel row y.
class Scanlines {
	static int[][] rows;
}
