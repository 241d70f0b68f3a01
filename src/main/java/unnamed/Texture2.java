package unnamed;

import jaggl.OpenGL;

// The GL textures of the Window renderer (GlTexture2D, RectTexture, CubeMapTexture, Texture3D2): RenderState2 (the GL
// texture) as a Listener the renderer binds; pixelFormat, componentType and pixelType are its format and data type
// under the names these files use.
abstract class Texture2 extends RenderState2 implements Listener {
	final Object pixelFormat;
	final Object componentType;
	final Object pixelType;

	Texture2(RenderContext context, int target, Object format, Object dataType, int texels, boolean mipmapped) {
		super(context, target, format, dataType, texels, mipmapped);
		this.pixelFormat = format;
		this.componentType = dataType;
		// componentType and pixelType both hold dataType: two names for one value.
		this.pixelType = dataType;
	}

	// Binds it on the renderer's current texture stage.
	public void start() {
		this.context.bind(this);
	}

	public void release() {
		super.release();
	}

	// The texture keeps no state of a state block.
	public void onUpdate(StateBlock state) {
	}

	// Whether the texture holds more than one image a texel (none of the GL textures does).
	public boolean isStereo() {
		return false;
	}

	// Makes the mipmap levels from level 0 (a texture drawn into).
	final void commit() {
		// Binding first makes the mipmaps go to this texture; level 0 has to be filled before.
		this.context.bind(this);
		OpenGL.glGenerateMipmapEXT(this.target);
	}

	// The mipmapped uploads of level 0 and the levels made from it.
	final void allocateInts(int target, int width, int height, int[] pixels) {
		// Int pixels take the context's int pixel type; byte and float uploads pass the texture's
		// own format.
		uploadMipmapsInt(target, RenderContext.getInternalFormat(this.format, this.dataType), width, height, 32993, this.context.intPixelType, pixels);
	}

	final void allocateBytes(int target, int width, int height, byte[] pixels) {
		uploadMipmapsByte(target, RenderContext.getInternalFormat(this.format, this.dataType), width, height, this.format, pixels);
	}

	final void allocateFloats(int target, int width, int height, float[] pixels) {
		uploadMipmapsFloat(target, RenderContext.getInternalFormat(this.format, this.dataType), width, height, this.format, pixels);
	}
}
