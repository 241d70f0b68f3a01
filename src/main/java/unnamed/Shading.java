package unnamed;

final class Shading {
	// Fills a polygon (MapScene.drawPath, x, y pairs in screen pixels): the code does not show its fill rule, so it fails
	// when reached.
	static void drawPolygon(RasterTarget target, int[] points, int colour) {
		throw new UnsupportedOperationException();
	}
}
