/*
 * Wraps an OpenGL texture created on target 34037 with a fixed width and height. Constructors
 * allocate storage from int, byte or float pixel arrays, or with no data, and each starts its GL
 * calls with context.attach(this). The upload methods replace a sub-rectangle, and
 * downloadIntRegion reads the whole image back before copying out a region. Several interface
 * methods only delegate to the superclass or return fixed values.
 */
package unnamed;

import jaggl.OpenGL;

final class RectTexture extends Texture2 implements TextureSource {
	private int height;
	private int width;

	/**
	 * A rowLength of 0 means rows are packed at width. The 3314 pixel-store setting is changed
	 * only when the stride differs, and it is reset to 0 afterwards so later transfers do not
	 * inherit it.
	 */
	@Override
	public final void uploadIntRegion(int x, int y, int width, int height, int[] pixels, int offset, int rowLength) {
		if (rowLength == 0) {
			rowLength = width;
		}

		context.attach(this);

		if (width != rowLength) {
			OpenGL.glPixelStorei(3314, rowLength);
		}

		OpenGL.glTexSubImage2Di(target, 0, x, y, width, height, 32993, context.intPixelType, pixels, offset);

		if (width != rowLength) {
			OpenGL.glPixelStorei(3314, 0);
		}
	}

	/**
	 * Also sets pixel-store 3317 to 1 for the byte upload and restores it to 4 afterwards,
	 * alongside the same conditional stride handling as uploadIntRegion.
	 */
	@Override
	public final void uploadByteRegion(int x, int y, int width, int height, byte[] pixels, Object format, int offset, int rowLength) {
		if (rowLength == 0) {
			rowLength = width;
		}

		context.attach(this);
		OpenGL.glPixelStorei(3317, 1);

		if (rowLength != width) {
			OpenGL.glPixelStorei(3314, rowLength);
		}

		OpenGL.glTexSubImage2Dub(target, 0, x, y, width, height, GlContext.glFormat(format), 5121, pixels, offset);

		if (rowLength != width) {
			OpenGL.glPixelStorei(3314, 0);
		}

		OpenGL.glPixelStorei(3317, 4);
	}

	@Override
	public final float scale(float factor) {
		return factor;
	}

	@Override
	public final void onUpdate(StateBlock state) {
		super.onUpdate(state);
	}

	RectTexture(GlContext glContext, int width, int height, int[] pixels, int offset, int rowLength) {
		super(glContext, 34037, ImageFormat.RGBA, UsageFlags.UNSIGNED_BYTE, width * height, false);

		this.width = width;
		this.height = height;

		context.attach(this);
		OpenGL.glPixelStorei(3314, rowLength);
		OpenGL.glTexImage2Di(target, 0, 6408, this.width, this.height, 0, 32993, context.intPixelType, pixels, offset * 4);
		OpenGL.glPixelStorei(3314, 0);
	}

	/**
	 * Ignores both flags; no state changes.
	 */
	@Override
	public final void setFlags(boolean flagA, boolean flagB) {

	}

	RectTexture(GlContext glContext, Object format, int width, int height, byte[] pixels, int offset, int rowLength) {
		super(glContext, 34037, format, UsageFlags.UNSIGNED_BYTE, width * height, false);

		this.width = width;
		this.height = height;

		context.attach(this);
		OpenGL.glPixelStorei(3317, 1);
		OpenGL.glPixelStorei(3314, rowLength);
		OpenGL.glTexImage2Dub(target, 0, GlContext.glInternalFormat(pixelFormat, pixelType), width, height, 0, GlContext.glFormat(pixelFormat), 5121, pixels, offset);
		OpenGL.glPixelStorei(3314, 0);
		OpenGL.glPixelStorei(3317, 4);
	}

	/**
	 * Allocates storage for the given format and type without uploading pixels, passing a null
	 * array and offset 0.
	 */
	RectTexture(GlContext glContext, Object format, Object type, int width, int height) {
		super(glContext, 34037, format, type, width * height, false);

		this.width = width;
		this.height = height;

		context.attach(this);
		OpenGL.glTexImage2Dub(target, 0, GlContext.glInternalFormat(pixelFormat, pixelType), width, height, 0, GlContext.glFormat(pixelFormat), GlContext.glType(pixelType), null, 0);
	}

	RectTexture(GlContext glContext, Object format, int width, int height, float[] pixels, int offset, int rowLength) {
		super(glContext, 34037, format, UsageFlags.FLOAT, width * height, false);

		this.width = width;
		this.height = height;

		context.attach(this);
		OpenGL.glPixelStorei(3314, rowLength);
		OpenGL.glTexImage2Df(target, 0, GlContext.glInternalFormat(pixelFormat, pixelType), width, height, 0, GlContext.glFormat(pixelFormat), 5126, pixels, offset * 4);
		OpenGL.glPixelStorei(3314, 0);
	}

	@Override
	public final Triggerable getLayer(int index) {
		return new FramebufferTarget(this, index);
	}

	@Override
	public final float unscale(float factor) {
		return factor;
	}

	@Override
	public final int getChannels() {
		return height;
	}

	@Override
	public final boolean isStereo() {
		return super.isStereo();
	}

	@Override
	public final void start() {
		super.start();
	}

	/**
	 * Reads all width * height pixels, whatever region is requested. rowLength is used both as the
	 * copy width and as the destination stride. Example: y 2, rows 3 copies source rows 4, 3 and 2
	 * into destination rows 0, 1 and 2.
	 */
	@Override
	public final void downloadIntRegion(int x, int y, int rowLength, int rows, int[] dst, int dstOffset) {
		int[] buffer = new int[width * height];

		context.attach(this);
		OpenGL.glGetTexImagei(target, 0, 32993, 5121, buffer, 0);

		// Rows are read back bottom-up
		for (int row = 0; row < rows; row++) {
			System.arraycopy(buffer, (y + (rows - 1) - row) * width + x, dst, dstOffset + row * rowLength, rowLength);
		}
	}

	@Override
	public final void release() {
		super.release();
	}

	@Override
	public final int getRate() {
		return width;
	}

	@Override
	public final boolean isPlaying() {
		return false;
	}
}
