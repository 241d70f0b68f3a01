package unnamed;

/**
 * draw has an empty body, so calls to it have no effect.
 */
final class Highlighter {

	// Draws a highlight into target; TileGrid, its only caller, passes no target, so there is nothing to draw.
	static final void draw(int x, int y, int guard, int width, int height, int color, int alpha, int mode, Object target) {
	}
}
