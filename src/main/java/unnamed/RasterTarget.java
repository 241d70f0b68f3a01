package unnamed;

// A line drawer: another name under which the rasterizer reaches its renderer.
interface RasterTarget {

	void drawLine(int x0, int y1, int color, int guard, int y0, int x1);

	// The world map's drawing (MapScene), all through drawLine; mode 0 is opaque.
	default void fillRect(int x, int y, int width, int height, int color, int mode) {
		// A height of 0 or less also draws nothing, because the loop never runs.
		if (width <= 0)
			return;
		for (int row = y; row < y + height; row++)
			drawLine(x, row, color, 0, row, x + width - 1);
	}

	default void drawHorizontal(int x, int y, int length, int color, int mode) {
		if (length > 0)
			drawLine(x, y, color, 0, y, x + length - 1);
	}

	default void drawVertical(int x, int y, int length, int color, int mode) {
		// Covers rows y to y + length - 1 at column x, with y1 as the lower end. For example, y 10
		// with length 3 draws rows 10 to 12.
		if (length > 0)
			drawLine(x, y + length - 1, color, 0, y, x);
	}

	default void drawThinLine(int x0, int y1, int color, int guard, int y0, int x1) {
		drawLine(x0, y1, color, guard, y0, x1);
	}

	// A line width pixels thick (MapScene.drawPath's outline; the shade and highlight colours are not drawn).
	default void drawLine(int x0, int y0, int x1, int y1, int color, int mode, int width, int shade, int highlight) {
		// Each further pixel of width moves the line one row down. A width of 0 draws nothing.
		for (int i = 0; i < width; i++)
			drawLine(x0, y1 + i, color, 0, y0 + i, x1);
	}
}
