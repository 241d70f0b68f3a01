package unnamed;

final class EllipseFill {

	// Fills an ellipse lying wholly inside the clip, one row at a time.
	static final void draw(byte guard, int radiusX, int color, int y, int radiusY, int x) {
		for (int dy = -radiusY; dy <= radiusY; dy++) {
			// For example, radiusY 4 and dy 2 give t = 0.75, so half = round(0.866 * radiusX).
			double t = 1.0 - (double) (dy * dy) / (double) (radiusY * radiusY);
			int half = (int) Math.round(radiusX * Math.sqrt(t < 0.0 ? 0.0 : t));
			RowFill.fill(Scanlines.rows[y + dy], x + half, 0, color, x - half);
		}
	}
}
