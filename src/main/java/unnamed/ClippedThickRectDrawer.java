/*
 * Draws a rectangle's border, lineWidth pixels thick, into PixelRaster rows, with both loops
 * clamped to the decoded 2D clip edges.
 */
package unnamed;

final class ClippedThickRectDrawer {

	// As ThickRectDrawer.draw, keeping to the 2D clip.
	static final void draw(int left, int right, int bottom, int color, int lineWidth, byte guard, int top) {
		int clipLeft = ClipMinX.value * -1978643915;
		int clipRight = ClipMaxX.value * 1800119751;
		int clipTop = ClipMinY.depth * -1851519891;
		int clipBottom = ClipMaxY.value * -1181188951;
		for (int y = Math.max(top, clipTop); y <= Math.min(bottom, clipBottom); y++) {
			int[] row = PixelRaster.rows[y];
			for (int x = Math.max(left, clipLeft); x <= Math.min(right, clipRight); x++) {
				// Only the border band is painted: top 10, lineWidth 2 colours rows 10 and 11.
				if (y < top + lineWidth || y > bottom - lineWidth || x < left + lineWidth || x > right - lineWidth) {
					row[x] = color;
				}
			}
		}
	}
}
