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

	/**
	 * Reused by every project and getScreenSize call, so those calls must not run at once on two
	 * threads.
	 */
	private final int[] projectViewport = new int[4];

	// Projects world x/y/z: out[0], out[1] the screen point, out[2] the eye depth (the screen point only when it is > 0).
	final void project(float x, float y, float z, float[] out) {
		Transform t = this.eye;
		// Eye coordinates are the 3x3 part of eye times the point, plus eye's translation.
		float ex = t.m00 * x + t.m01 * y + t.m02 * z + t.tx;
		float ey = t.m10 * x + t.m11 * y + t.m12 * z + t.ty;
		float ez = t.m20 * x + t.m21 * y + t.m22 * z + t.tz;
		out[2] = ez;
		// A point at or behind the eye gets no screen point, so out[0] and out[1] keep their
		// earlier values.
		if (ez > 0.0F) {
			getViewport(this.projectViewport);
			// Example: with viewport 0,0,800,600, ex 10, ez 512 and focal 512, x = 400 + 10 = 410.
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
		// The viewport holds edges, not sizes, so 0,0,800,600 gives 800 x 600.
		size[0] = this.projectViewport[2] - this.projectViewport[0];
		size[1] = this.projectViewport[3] - this.projectViewport[1];
	}

	// world (SunFlare): the model pipeline. A model is drawn through the view (setTransform) and the projection
	// (setProjection) into the clip rectangle, lit by the ambient intensity and one directional light (setSunLight), and
	// what is drawn can be taken back as a sprite (captureSprite). The renderer-side members below fail on a renderer
	// that does not offer them; SoftwareRenderer does.
	private Matrix projectionMatrix = new Matrix();
	/**
	 * Holds the identity of a new Transform until setTransform replaces it.
	 */
	private Transform viewTransform = new Transform();
	float ambientIntensity = 1.0F;
	/**
	 * 16777215 is 0xFFFFFF, white in RGB.
	 */
	int lightColour = 16777215;
	float lightIntensity = 1.0F;
	// setSunLight's second intensity: the code does not show what it scales, so it is only kept.
	float lightIntensity2 = 1.0F;
	// The direction the light travels (SunFlare: default 0, 0, 256 lights what faces the viewer).
	int lightX;
	int lightY;
	int lightZ = 256;

	// Eye to world: its translation is where the eye stands in the world.
	Transform getEyeTransform() {
		Transform transform = new Transform();
		// A new object on every call; it does not follow later changes to eye.
		transform.setInverse(this.eye);
		return transform;
	}

	Matrix createProjection() {
		// A new matrix each time, not the one getProjection returns.
		return new Matrix();
	}

	Matrix getProjection() {
		// Returns the stored matrix itself, so changing it changes the projection.
		return this.projectionMatrix;
	}

	void setProjection(Matrix projection) {
		// Keeps the caller's matrix, not a copy.
		this.projectionMatrix = projection;
	}

	// The view the next models are drawn through (model space after its own transform to eye space).
	void setTransform(Transform view) {
		this.viewTransform = view;
	}

	Transform getTransform() {
		return this.viewTransform;
	}

	// The clip rectangle as left, top, right, bottom.
	void getClip(int[] clip) {
		getViewport(clip);
	}

	void setAmbientIntensity(float intensity) {
		this.ambientIntensity = intensity;
	}

	void setSunLight(int colour, float intensity, float intensity2, int x, int y, int z) {
		// Stored only; nothing here checks the direction or the intensities.
		this.lightColour = colour;
		this.lightIntensity = intensity;
		this.lightIntensity2 = intensity2;
		this.lightX = x;
		this.lightY = y;
		this.lightZ = z;
	}

	// Keeps drawing inside left..right-1, top..bottom-1.
	void setClip(int left, int top, int right, int bottom) {
		throw new UnsupportedOperationException();
	}

	// Clears the buffers of flags (1 colour, to colour; 2 depth) inside the clip.
	void clearBuffer(int flags, int colour) {
		throw new UnsupportedOperationException();
	}

	// Fills the rectangle with colour (ARGB), row by row through drawSpan (public: RasterTarget has it too).
	public void fillRect(int x, int y, int width, int height, int colour, int mode) {
		// A height of 0 or less draws nothing, and each row goes to drawSpan unchanged.
		for (int row = y; row < y + height; row++) {
			drawSpan(x, row, width, colour, mode);
		}
	}

	// What is drawn into now.
	Display getRenderTarget(int guard) {
		throw new UnsupportedOperationException();
	}

	// The drawn pixels of the rectangle as a sprite (with their alpha where alpha is set, else opaque).
	Canvas captureSprite(int x, int y, int width, int height, boolean alpha) {
		throw new UnsupportedOperationException();
	}

	// A model this renderer draws: ambient and contrast weigh the ambient light against the directional one.
	ModelRenderer createModel(ModelData model, int flags, int shareFlags, int ambient, int contrast) {
		throw new UnsupportedOperationException();
	}

	// ContextWrapper.refreshContext (a script handler): the code does not show what it does, so it fails when reached
	static void process(Object surface, int check, Object session, int value) {
		throw new UnsupportedOperationException();
	}
}
