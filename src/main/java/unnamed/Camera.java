package unnamed;

// The renderer base: what every renderer offers to the code that draws through it.
abstract class Camera {

	// Writes the clip rectangle as left, top, right, bottom into viewport[0..3].
	abstract void getViewport(int[] viewport);

	// Fills width pixels of row y from column x with color.
	abstract void drawSpan(int x, int y, int width, int color, int mode);

	// Draws a line from (x0, y0) to (x1, y1); guard is the callers' dummy argument.
	abstract void drawLine(int x0, int y1, int color, int guard, int y0, int x1);

	// A sprite of width x height pixels taken from argb, row y starting at offset + y * scanWidth.
	abstract Canvas createSprite(int width, int offset, int guard, int scanWidth, int[] argb, int height);

	// ContextWrapper.refreshContext (a script handler): the code does not show what it does, so it fails when reached
	static void process(Object surface, int check, Object session, int value) {
		throw new UnsupportedOperationException();
	}
}
