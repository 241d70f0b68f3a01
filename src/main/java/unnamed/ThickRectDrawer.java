package unnamed;

final class ThickRectDrawer {

	// Draws a rectangle outline lineWidth pixels thick, inward from its edges, into the rows of PixelRaster;
	// the rectangle lies wholly inside the clip.
	static final void draw(int top, int bottom, int left, int color, int right, boolean unclipped, int lineWidth) {
		for (int y = top; y <= bottom; y++) {
			int[] row = PixelRaster.rows[y];
			// Rows within lineWidth of the top or bottom are filled edge to edge; the others get
			// only two side bands.
			if (y < top + lineWidth || y > bottom - lineWidth) {
				RowFill.fill(row, right, 0, color, left);
			} else {
				// min and max keep each band inside the rectangle when lineWidth exceeds its
				// width; the bands then overlap.
				RowFill.fill(row, Math.min(right, left + lineWidth - 1), 0, color, left);
				RowFill.fill(row, right, 0, color, Math.max(left, right - lineWidth + 1));
			}
		}
	}
}
