package unnamed;

// The line routine CallGuard.invokeChecked reaches: a run of length pixels from (x, y) in colour flags, drawn
// through the renderer's LineRasterizer.
class LineDrawer {

	static void draw(int start, int mode, boolean clip, boolean blend, int alpha, LineRasterizer rasterizer, int y, int offset, int x, Object params, int flags, int check, int end, int length) {
		// A null rasterizer draws nothing. Both ends are on row y, from x to x + length, so the
		// run is horizontal.
		if (rasterizer != null)
			rasterizer.drawLine(x, y, flags, check, y, x + length);
	}
}
