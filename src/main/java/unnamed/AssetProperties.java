package unnamed;

// A field bag: a texture definition's properties (ModelLoader: a count above 0 asks for mipmaps).
class AssetProperties {
	/**
	 * Zero by default, so no mipmaps are asked for unless a count is set.
	 */
	int flagCount;
}
