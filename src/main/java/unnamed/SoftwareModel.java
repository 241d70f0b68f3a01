/*
 * Each model keeps its own copies of the geometry arrays, so retexturing one never changes the
 * ModelData it came from or any copy of it; the bounds are fixed once, when the model is built.
 * Each bindState call reads the current view, projection and light from the renderer, projects
 * every vertex, then lights and fills the faces one after another through the renderer's
 * rasterizer.
 */
package unnamed;

// A model of the software renderer (Camera.createModel): the model's vertices and faces, drawn by bindState through the
// renderer's TriangleRasterizer in flat lit colours. Its bounds are what SunFlare sizes a sprite by: getCursor and
// getPosition the least and greatest x, getLength and getOffset y, getFlags the least z. The other members of
// ModelRenderer are the other renderers' (no caller reaches them on this one): they fail when reached.
final class SoftwareModel extends ModelRenderer {
	/**
	 * Supplies view, projection, light and rasterizer at draw time; copies made by createChild
	 * share this same renderer.
	 */
	private final SoftwareRenderer renderer;
	private final int[] vertexX;
	private final int[] vertexY;
	private final int[] vertexZ;
	/**
	 * Can be smaller than the arrays' length; only the first vertexCount vertices are projected
	 * and bounded.
	 */
	private final int vertexCount;
	/**
	 * Face f is the triangle of vertices indexA[f], indexB[f] and indexC[f].
	 */
	private final short[] indexA;
	private final short[] indexB;
	private final short[] indexC;
	private final int faceCount;
	/**
	 * Palette indices, one per face, read as unsigned; when null, every face is drawn white.
	 */
	private final short[] faceColours;
	private final short[] faceTextures;
	/**
	 * Only the ratio of ambient to contrast matters: together they set how much of a face's light
	 * is ambient.
	 */
	private final int ambient;
	private final int contrast;
	/**
	 * These five stay 0 when the model has no vertices.
	 */
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	private int minZ;

	SoftwareModel(SoftwareRenderer renderer, ModelData model, int flags, int ambient, int contrast) {
		// renderVertexCount is used when positive; otherwise the full vertexCount is.
		this(renderer, model.vertexX, model.vertexY, model.vertexZ, model.renderVertexCount > 0 ? model.renderVertexCount : model.vertexCount,
				model.indexA, model.indexB, model.indexC, model.faceCount, model.faceColours, model.faceTextures, flags, ambient, contrast);
	}

	private SoftwareModel(SoftwareRenderer renderer, int[] vertexX, int[] vertexY, int[] vertexZ, int vertexCount, short[] indexA,
			short[] indexB, short[] indexC, int faceCount, short[] faceColours, short[] faceTextures, int flags, int ambient, int contrast) {
		this.renderer = renderer;
		// Cloned so that setOffset on this model changes only its own arrays.
		this.vertexX = vertexX.clone();
		this.vertexY = vertexY.clone();
		this.vertexZ = vertexZ.clone();
		this.vertexCount = vertexCount;
		this.indexA = indexA.clone();
		this.indexB = indexB.clone();
		this.indexC = indexC.clone();
		this.faceCount = faceCount;
		this.faceColours = faceColours == null ? null : faceColours.clone();
		this.faceTextures = faceTextures == null ? null : faceTextures.clone();
		this.ambient = ambient;
		this.contrast = contrast;
		// The bounds start from vertex 0 rather than from 0, so a model whose x values are 5, 9
		// and 7 gets minX 5 and maxX 9, not 0 and 9.
		if (vertexCount > 0) {
			minX = maxX = vertexX[0];
			minY = maxY = vertexY[0];
			minZ = vertexZ[0];
		}
		for (int v = 1; v < vertexCount; v++) {
			minX = Math.min(minX, vertexX[v]);
			maxX = Math.max(maxX, vertexX[v]);
			minY = Math.min(minY, vertexY[v]);
			maxY = Math.max(maxY, vertexY[v]);
			minZ = Math.min(minZ, vertexZ[v]);
		}
	}

	// A copy of this model (SunFlare draws copies of its shared sun).
	@Override
	final ModelRenderer createChild(byte mode, int flags, boolean copy) {
		// Passes this model's current arrays, including any texture changes made so far; the
		// constructor clones them again and recomputes the same bounds.
		return new SoftwareModel(renderer, vertexX, vertexY, vertexZ, vertexCount, indexA, indexB, indexC, faceCount, faceColours,
				faceTextures, flags, ambient, contrast);
	}

	// Faces of texture from take texture to (the software renderer draws them in their flat colours).
	@Override
	final void setOffset(short from, short to) {
		// A model without texture ids has nothing to retarget.
		if (faceTextures == null)
			return;
		// For example, textures [3, 5, 3] after setOffset(3, 8) become [8, 5, 8].
		for (int f = 0; f < faceCount; f++) {
			if (faceTextures[f] == from)
				faceTextures[f] = to;
		}
	}

	// Draws the model placed by transform, then through the renderer's view and projection, depth tested. A face takes
	// its colour (Palette's HSL) times the light: ambient / (ambient + contrast) of the ambient intensity plus
	// contrast / (ambient + contrast) of the light's intensity on the side the light falls on (the face's outward normal
	// against the direction the light travels), in the light's colour.
	@Override
	final void bindState(Transform transform, Config config, int mode) {
		Transform view = renderer.getTransform();
		float[] p = renderer.getProjection().elements;
		float targetWidth = renderer.width;
		float targetHeight = renderer.height;
		// The per-vertex arrays are rebuilt on each call: ex, ey and sz hold eye-space positions
		// for lighting, sx and sy hold pixel positions, and sz also serves as the depth.
		float[] sx = new float[vertexCount];
		float[] sy = new float[vertexCount];
		float[] sz = new float[vertexCount];
		float[] ex = new float[vertexCount];
		float[] ey = new float[vertexCount];
		for (int v = 0; v < vertexCount; v++) {
			float x = vertexX[v];
			float y = vertexY[v];
			float z = vertexZ[v];
			// Model to world, by the rows and translation of transform; the next three lines then
			// take world to eye space by the view.
			float mx = transform.m00 * x + transform.m01 * y + transform.m02 * z + transform.tx;
			float my = transform.m10 * x + transform.m11 * y + transform.m12 * z + transform.ty;
			float mz = transform.m20 * x + transform.m21 * y + transform.m22 * z + transform.tz;
			ex[v] = view.m00 * mx + view.m01 * my + view.m02 * mz + view.tx;
			ey[v] = view.m10 * mx + view.m11 * my + view.m12 * mz + view.ty;
			sz[v] = view.m20 * mx + view.m21 * my + view.m22 * mz + view.tz;
			// The projection is read column by column (element 4 * column + row), so clip x uses
			// p[0], p[4], p[8] and p[12], and w uses the fourth row.
			float cx = ex[v] * p[0] + ey[v] * p[4] + sz[v] * p[8] + p[12];
			float cy = ex[v] * p[1] + ey[v] * p[5] + sz[v] * p[9] + p[13];
			float cw = ex[v] * p[3] + ey[v] * p[7] + sz[v] * p[11] + p[15];
			// Maps -1..1 to 0..width, and flips y so that +1 is the top row; with width 640 and
			// cx/cw 0.5, sx is 1.5 * 320 = 480.
			sx[v] = (cx / cw + 1.0F) * targetWidth / 2.0F;
			sy[v] = (1.0F - cy / cw) * targetHeight / 2.0F;
		}
		float lx = renderer.lightX;
		float ly = renderer.lightY;
		float lz = renderer.lightZ;
		// With a zero light vector, lit stays 0 and faces get ambient light alone.
		float length = (float) Math.sqrt(lx * lx + ly * ly + lz * lz);
		// Ambient 64 and contrast 192 give a weight of 0.75; when both are 0 the weight is 0, and
		// all light is ambient.
		float weight = ambient + contrast == 0 ? 0.0F : (float) contrast / (ambient + contrast);
		for (int f = 0; f < faceCount; f++) {
			int a = indexA[f];
			int b = indexB[f];
			int c = indexC[f];
			// Faces that name a vertex past vertexCount are skipped, not drawn.
			if (a >= vertexCount || b >= vertexCount || c >= vertexCount)
				continue;
			// The two edges from vertex a in eye space; their cross product gives a normal whose
			// direction follows the face's winding.
			float ux = ex[b] - ex[a];
			float uy = ey[b] - ey[a];
			float uz = sz[b] - sz[a];
			float vx = ex[c] - ex[a];
			float vy = ey[c] - ey[a];
			float vz = sz[c] - sz[a];
			float nx = uy * vz - uz * vy;
			float ny = uz * vx - ux * vz;
			float nz = ux * vy - uy * vx;
			float normal = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
			float lit = 0.0F;
			if (normal > 0.0F && length > 0.0F)
				lit = -(nx * lx + ny * ly + nz * lz) / (normal * length);
			// For example, ambientIntensity 0.5, lightIntensity 1, weight 0.75 and lit 0.8 give
			// 0.5 * 0.25 + 0.8 * 0.75 = 0.725.
			float light = renderer.ambientIntensity * (1.0F - weight) + (lit > 0.0F ? lit * renderer.lightIntensity * weight : 0.0F);
			// The mask reads the short as unsigned, so (short) -1 indexes entry 65535.
			int rgb = faceColours == null ? 0xffffff : Palette.colours[faceColours[f] & 0xffff];
			// A red of 200 with light 0.725 under a light red of 255 gives (int) 145.
			int red = (int) ((rgb >> 16 & 0xff) * light * (renderer.lightColour >> 16 & 0xff) / 255.0F);
			int green = (int) ((rgb >> 8 & 0xff) * light * (renderer.lightColour >> 8 & 0xff) / 255.0F);
			int blue = (int) ((rgb & 0xff) * light * (renderer.lightColour & 0xff) / 255.0F);
			// Light can exceed 1, so each channel is capped at 255; alpha is always opaque.
			int colour = 0xff000000 | Math.min(red, 255) << 16 | Math.min(green, 255) << 8 | Math.min(blue, 255);
			// fillTriangle takes the three y values first, then the three x values, then the three
			// depths.
			renderer.rasterizer.fillTriangle(sy[a], sy[b], sy[c], sx[a], sx[b], sx[c], sz[a], sz[b], sz[c], colour);
		}
	}

	/**
	 * The bounds are in model space, untouched by any transform.
	 */
	@Override
	final int getCursor() {
		return minX;
	}

	@Override
	final int getPosition() {
		return maxX;
	}

	@Override
	final int getLength() {
		return minY;
	}

	@Override
	final int getOffset() {
		return maxY;
	}

	@Override
	final int getFlags() {
		return minZ;
	}

	/**
	 * Every override from here on throws as soon as it is reached.
	 */
	@Override
	final int getSlotCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	final void setSpeed(int speed) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void flush() {
		throw new UnsupportedOperationException();
	}

	@Override
	final boolean isActive() {
		throw new UnsupportedOperationException();
	}

	@Override
	final int getHandleCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	final void setViewport(int x, int y, int width, int height) {
		throw new UnsupportedOperationException();
	}

	@Override
	final byte[] getRawData() {
		throw new UnsupportedOperationException();
	}

	@Override
	final boolean hasPendingWork() {
		throw new UnsupportedOperationException();
	}

	@Override
	final boolean applyFilter(int maskIndex, int operation, Transform target, boolean invert, int value) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void setLayer(int layerIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	final Object[] getItems() {
		throw new UnsupportedOperationException();
	}

	@Override
	final int getDepth() {
		throw new UnsupportedOperationException();
	}

	@Override
	final boolean isVisible() {
		throw new UnsupportedOperationException();
	}

	@Override
	final void begin() {
		throw new UnsupportedOperationException();
	}

	@Override
	final int getCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	final void drawPair(int index1, int index2, Camera camera, Camera camera2, int offsetX, int offsetY, int offsetZ) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void setScroll(int x, int y, int z) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void rotateY(int angle) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void drawSprite(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException();
	}

	@Override
	final int getMaxIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	final void attach(Transform pivot) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void rotateX(int angle) {
		throw new UnsupportedOperationException();
	}

	@Override
	final boolean isDirty() {
		throw new UnsupportedOperationException();
	}

	@Override
	final void setTarget(Transform pivot, int x, boolean overwrite) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void transform(int z, int[] polygon, int x, int y, int depth, boolean overwrite, int vertexCount, int[] indices) {
		throw new UnsupportedOperationException();
	}

	@Override
	final Object[] getSegments() {
		throw new UnsupportedOperationException();
	}

	@Override
	final void translate(int x, int y, int z) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void writeBytes(byte mode, byte[] data) {
		throw new UnsupportedOperationException();
	}

	@Override
	final int getIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	final void setMode(int mode) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void setPhase(int phase) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void drawLines(int z, int[] polygon, int x, int y, int depth, int vertexCount, boolean originalIndices) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void end() {
		throw new UnsupportedOperationException();
	}

	@Override
	final void commit() {
		throw new UnsupportedOperationException();
	}

	@Override
	final void clearState() {
		throw new UnsupportedOperationException();
	}

	@Override
	final void setCenter(short centerX, short centerY) {
		throw new UnsupportedOperationException();
	}

	@Override
	final Node wrap(Node node) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void setAlignment(int alignment) {
		throw new UnsupportedOperationException();
	}

	@Override
	final void copyTo(ModelRenderer dest, int srcX, int srcY, int destX, boolean flag5) {
		throw new UnsupportedOperationException();
	}
}
