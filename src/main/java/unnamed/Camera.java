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

	// The world-to-eye transform that project() goes through (world: OcclusionCuller, SunFlare).
	Transform eye = new Transform();

	// The focal length in pixels: a point at eye depth z lands focal / z pixels a unit from the viewport's centre.
	float focal = 512.0F;

	private final int[] projectViewport = new int[4];

	// Projects world x/y/z: out[0], out[1] the screen point, out[2] the eye depth (the screen point only when it is > 0).
	final void project(float x, float y, float z, float[] out) {
		Transform t = this.eye;
		float ex = t.m00 * x + t.m01 * y + t.m02 * z + t.tx;
		float ey = t.m10 * x + t.m11 * y + t.m12 * z + t.ty;
		float ez = t.m20 * x + t.m21 * y + t.m22 * z + t.tz;
		out[2] = ez;
		if (ez > 0.0F) {
			getViewport(this.projectViewport);
			out[0] = (float) (this.projectViewport[0] + this.projectViewport[2]) / 2.0F + ex * this.focal / ez;
			out[1] = (float) (this.projectViewport[1] + this.projectViewport[3]) / 2.0F + ey * this.focal / ez;
		}
	}

	final void project(int x, int y, int z, float[] out) {
		project((float) x, (float) y, (float) z, out);
	}

	// The viewport's width and height into size[0], size[1].
	final void getScreenSize(int[] size) {
		getViewport(this.projectViewport);
		size[0] = this.projectViewport[2] - this.projectViewport[0];
		size[1] = this.projectViewport[3] - this.projectViewport[1];
	}

	// ContextWrapper.refreshContext (a script handler): the code does not show what it does, so it fails when reached
	static void process(Object surface, int check, Object session, int value) {
		throw new UnsupportedOperationException();
	}
}
