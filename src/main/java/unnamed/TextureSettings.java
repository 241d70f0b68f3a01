package unnamed;

// A field bag: a texture definition's settings (TextureCache: high resolution textures are 64 x 64).
class TextureSettings extends SampleParams {
	/**
	 * Defaults to false, so a definition that never sets it is not high resolution.
	 */
	boolean highRes;
}
