package unnamed;

// A line drawer: another name under which the rasterizer reaches its renderer.
interface RasterTarget {

	void drawLine(int x0, int y1, int color, int guard, int y0, int x1);
}
