package unnamed;

// A field bag: a texture definition's mipmap flag as TextureCache2 reads it (Model.content; not 0: mipmapped).
class TextureParams {
	/**
	 * An int, not a boolean: any non-zero value counts as mipmapped, not only 1.
	 */
	int mipmaps;
}
