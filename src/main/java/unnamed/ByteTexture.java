/*
 * Uploads a byte array as a one-dimensional texture whose width is the given size, and lets
 * callers switch its horizontal wrap mode between repeat and clamp-to-edge.
 */
package unnamed;

import jaggl.OpenGL;

final class ByteTexture extends RenderState2 {
	private static final int GL_TEXTURE_1D = 3552;
	private static final int GL_UNPACK_ALIGNMENT = 3317;
	private static final int GL_UNSIGNED_BYTE = 5121;
	private static final int GL_TEXTURE_WRAP_S = 10242;
	private static final int GL_REPEAT = 10497;
	private static final int GL_CLAMP_TO_EDGE = 33071;

	private int width;

	ByteTexture(RenderContext renderContext, Object formatKind, Object valueType,
			int size, byte[] pixels, Object sourceFormat) {
		super(renderContext, GL_TEXTURE_1D, formatKind, valueType, size, false);
		width = size;
		context.bindTexture(this);
		// An unpack alignment of 1 makes GL read the pixel bytes tightly packed, so a row length
		// that is not a multiple of 4 uploads correctly.
		OpenGL.glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
		OpenGL.glTexImage1Dub(target, 0,
				RenderContext.internalFormat(format, dataType), width, 0,
				RenderContext.pixelFormat(sourceFormat), GL_UNSIGNED_BYTE, pixels, 0);
		// Restores the GL default alignment of 4 so that later uploads elsewhere are not affected.
		OpenGL.glPixelStorei(GL_UNPACK_ALIGNMENT, 4);
		setFilter(true);
	}

	final void setWrap(boolean repeat) {
		// glTexParameteri acts on the currently bound texture, so this texture must be bound
		// first.
		context.bindTexture(this);
		OpenGL.glTexParameteri(target, GL_TEXTURE_WRAP_S,
				repeat ? GL_REPEAT : GL_CLAMP_TO_EDGE);
	}
}
