package unnamed;

// The rasterizer's settings as one of its casts sees them (a field bag); its static methods keep the clip of a
// sprite target (a ResourceRef whose owner holds the bounds, see MinBounds).
class RasterState {
	boolean depthWrite;

	// A target whose pixel buffer is gone can't be drawn to.
	static final boolean isStale(Object target) {
		// Throws ClassCastException unless target is an InputSource.
		return ((InputSource) target).pixelData == null;
	}

	// Writes the target's clip as left, top, right, bottom into bounds[0..3].
	static final void save(Object target, int[] bounds) {
		Object owner = ((ResourceRef) target).owner;
		// Each bound is stored encoded. These factors give back pixels and must match the factors
		// restore writes with.
		bounds[0] = ((MinBounds) owner).minX * -1600671209;
		bounds[1] = ((MinYBounds) owner).minY * 556833529;
		bounds[2] = ((MaxBounds) owner).maxX * 122981355;
		bounds[3] = ((MaxYBounds) owner).maxY * -839360931;
	}

	// Narrows the target's clip to left..right-1, top..bottom-1 within the clip it has.
	static final void setClip(Object target, int left, int top, int right, int bottom) {
		int[] bounds = new int[4];
		save(target, bounds);
		// Takes the larger lefts and tops and the smaller rights and bottoms. A clip of 0..100
		// narrowed by 50..200 becomes 50..100. A result with left >= right is stored as it is.
		restore(target, Math.max(left, bounds[0]), Math.max(top, bounds[1]), Math.min(right, bounds[2]), Math.min(bottom, bounds[3]));
	}

	// Sets the target's clip to left..right-1, top..bottom-1.
	static final void restore(Object target, int left, int top, int right, int bottom) {
		Object owner = ((ResourceRef) target).owner;
		((MinBounds) owner).minX = left * 1443800487;
		((MinYBounds) owner).minY = top * 1725892425;
		((MaxBounds) owner).maxX = right * 1871529155;
		((MaxYBounds) owner).maxY = bottom * -986749451;
	}
}
