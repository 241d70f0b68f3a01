package unnamed;

// A field bag: a texture definition's format (ModelLoader: small ones are 64 x 64, others 128 x 128).
class AssetFormat {
	/**
	 * False by default, so an unset format counts as 128 x 128.
	 */
	boolean small;
}
