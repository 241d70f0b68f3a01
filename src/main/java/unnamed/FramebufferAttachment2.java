/*
 * Exposes one mip level of a GpuTexture as a RenderableSink whose width and height are the
 * texture's own; setValue attaches that level to the slot passed in, and trigger does nothing.
 */
package unnamed;

import jaggl.OpenGL;

/**
 * FramebufferAttachment that attaches via glFramebufferTexture2DEXT.
 */
final class FramebufferAttachment2 implements RenderableSink {
	private GpuTexture texture;
	private int mipLevel;
	
	FramebufferAttachment2(GpuTexture texture, int mipLevel) {
		this.mipLevel = mipLevel;
		this.texture = texture;
	}
	
	@Override
	public final void trigger() {
	}
	
	@Override
	public final int width() {
		return this.texture.width;
	}
	
	@Override
	public final void setValue(int slot) {
		// The texture's own target and id are used, so the attachment matches whatever target the
		// texture was created with.
		OpenGL.glFramebufferTexture2DEXT(36160, slot, this.texture.target, 
				this.texture.id, this.mipLevel);
	}
	
	@Override
	public final int height() {
		return this.texture.height;
	}
}
