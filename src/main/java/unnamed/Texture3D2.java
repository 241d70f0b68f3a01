/*
 * Creates and uploads an OpenGL 3D texture of width × height × depth bytes in its constructor,
 * committing it when renderable; the overridden lifecycle methods only forward to Texture2.
 */
package unnamed;

import jaggl.OpenGL;

final class Texture3D2 extends Texture2 implements PixelSource {
	private int width;
	private int height;
	private int depth;

	@Override
	public final void release() {
		super.release();
	}

	@Override
	public final void start() {
		super.start();
	}

	@Override
	public final void onUpdate(StateBlock filter) {
		super.onUpdate(filter);
	}

	Texture3D2(GlContext renderState, Object format, int width, int height,
			int depth, boolean renderable, byte[] pixels) {
		super(renderState, 32879, format, UsageFlags.UNSIGNED_BYTE,
				width * height * depth, renderable);
		this.width = width;
		this.height = height;
		this.depth = depth;
		context.bind(this);
		// Unpack alignment 1 lets rows of any byte length upload tightly; 4, the OpenGL default,
		// is restored afterwards.
		OpenGL.glPixelStorei(3317, 1);
		OpenGL.glTexImage3Dub(target, 0, GlContext.getInternalFormat(this.format, dataType),
				this.width, this.height, this.depth, 0,
				GlContext.getPixelFormat(this.format), 5121, pixels, 0);
		OpenGL.glPixelStorei(3317, 4);
		if (renderable)
			commit();
	}
}
