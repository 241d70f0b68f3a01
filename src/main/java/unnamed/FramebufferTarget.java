/*
 * Render target backed by a RectTexture: width and height come from the texture's getChannels and
 * getRate, and attachIndex attaches the texture to the bound framebuffer.
 */
package unnamed;

import jaggl.OpenGL;

final class FramebufferTarget implements RenderTarget {

	private int attachment;
	private RectTexture texture;

	@Override
	public final int height() {
		return this.texture.getRate();
	}

	FramebufferTarget(RectTexture texture, int attachment) {
		this.attachment = attachment;
		this.texture = texture;
	}

	@Override
	public final int width() {
		return this.texture.getChannels();
	}

	@Override
	public final void attachIndex(int index) {
		// 36160 is GL_FRAMEBUFFER; index is the attachment point, and the stored attachment value
		// goes into the mip-level argument.
		OpenGL.glFramebufferTexture2DEXT(36160, index, this.texture.target, this.texture.id, this.attachment);
	}

	@Override
	public final void trigger() {
	}
}
