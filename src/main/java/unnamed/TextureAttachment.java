/*
 * Lets one texture level act as a framebuffer attachment; width and height both report the
 * texture's single size.
 */
package unnamed;

import jaggl.OpenGL;

final class TextureAttachment implements RenderableSink {
	private NodeFactory texture;
	private int target;
	private int level;

	TextureAttachment(NodeFactory texture, int target, int level) {
		this.level = level;
		this.texture = texture;
		this.target = target;
	}

	@Override
	public final int width() {
		return this.texture.size;
	}

	@Override
	public final void trigger() {
	}

	@Override
	public final int height() {
		return this.texture.size;
	}

	/**
	 * value is used as the attachment point on the bound framebuffer.
	 */
	@Override
	public final void setValue(int value) {
		OpenGL.glFramebufferTexture2DEXT(GlEnums.GL_FRAMEBUFFER_EXT, value, this.target, this.texture.id, this.level);
	}

}
