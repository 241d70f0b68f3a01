/*
 * Wraps a GL framebuffer object created through the EXT extension, holding up to four color
 * attachments and one depth attachment that must all share one size. Bits 0 to 3 of the masks
 * stand for color slots and bit 0x10 for depth. A change made while this framebuffer is the
 * context's current target reaches GL at once. Otherwise its bit goes into pendingMask, and flush
 * binds the handle and re-sends those slots.
 */
package unnamed;

import jaggl.OpenGL;

final class Framebuffer extends OwnedResource {
	/**
	 * Four slots, so color indices run 0 to 3, which keeps bits 0 to 3 of the masks clear of the
	 * depth bit 0x10.
	 */
	private RenderTarget[] colorAttachments;
	private RenderTarget depthAttachment;
	private int width;
	private int height;
	private GlContext context;
	/**
	 * Slots changed while another target was current; flush clears it once they are re-sent.
	 */
	private int pendingMask;
	private int handle;
	private int attachmentMask;

	Framebuffer(GlContext context) {
		super(context);
		this.colorAttachments = new RenderTarget[4];
		this.context = context;
		int[] ids = new int[1];
		OpenGL.glGenFramebuffersEXT(1, ids, 0);
		this.handle = ids[0];
	}

	@Override
	final boolean unbind() {
		OpenGL.glBindFramebufferEXT(GlEnums.GL_FRAMEBUFFER_EXT, 0);
		return true;
	}

	/**
	 * An empty slot is detached by attaching renderbuffer 0, so GL drops the old attachment as
	 * well.
	 */
	private final void bindColorAttachment(int index) {
		RenderTarget attachment = this.colorAttachments[index];
		if (attachment == null) {
			OpenGL.glFramebufferRenderbufferEXT(GlEnums.GL_FRAMEBUFFER_EXT, GlEnums.GL_COLOR_ATTACHMENT0_EXT + index, GlEnums.GL_RENDERBUFFER_EXT, 0);
		} else {
			attachment.attachIndex(GlEnums.GL_COLOR_ATTACHMENT0_EXT + index);
		}
	}

	@Override
	final void delete() {
		if (this.handle != 0) {
			this.context.deleteFramebuffer(this.handle);
			this.handle = 0;
		}
	}

	@Override
	final int getHeight() {
		return this.height;
	}

	/**
	 * Same size rule and deferral as attachColor, using bit 0x10 instead of a color bit.
	 */
	@Override
	final void attachDepth(Releasable resource) {
		RenderTarget attachment = (RenderTarget)resource;
		if (resource == null) {
			this.attachmentMask &= ~0x10;
			this.depthAttachment = null;
			if (this.attachmentMask == 0) {
				this.width = 0;
				this.height = 0;
			}
		} else {
			// every attachment must share the size of the first one
			if (this.attachmentMask == 0) {
				this.width = attachment.width();
				this.height = attachment.height();
				this.releaseOwner();
			} else if (this.height != attachment.height() || this.width != attachment.width()) {
				throw new RuntimeException();
			}
			this.attachmentMask |= 0x10;
			this.depthAttachment = attachment;
		}
		if (this == this.context.currentTarget(-1244072435)) {
			this.bindDepthAttachment();
		} else {
			this.pendingMask |= 0x10;
		}
	}

	/**
	 * Example: after a 256x256 color target at slot 0 (mask 0x01), a 256x256 depth target makes
	 * the mask 0x11, while a 128x128 one throws. Clearing both slots returns the mask to 0 and the
	 * size to 0x0, so the next attachment may have any size.
	 */
	@Override
	final void attachColor(int index, Triggerable target) {
		int bit = 1 << index;
		RenderTarget attachment = (RenderTarget)target;
		if (target == null) {
			this.attachmentMask &= ~bit;
			this.colorAttachments[index] = null;
			if (this.attachmentMask == 0) {
				this.width = 0;
				this.height = 0;
			}
		} else {
			// every attachment must share the size of the first one
			if (this.attachmentMask == 0) {
				this.width = attachment.width();
				this.height = attachment.height();
				this.releaseOwner();
			} else if (this.height != attachment.height() || this.width != attachment.width()) {
				throw new RuntimeException();
			}
			this.attachmentMask |= bit;
			this.colorAttachments[index] = attachment;
		}
		if (this == this.context.currentTarget(-1244072435)) {
			this.bindColorAttachment(index);
		} else {
			this.pendingMask |= bit;
		}
	}

	@Override
	final boolean flush() {
		OpenGL.glBindFramebufferEXT(GlEnums.GL_FRAMEBUFFER_EXT, this.handle);
		for (int index = 0; index < 4; ++index) {
			if ((this.pendingMask & 1 << index) != 0) {
				this.bindColorAttachment(index);
			}
		}
		if ((this.pendingMask & 0x10) != 0) {
			this.bindDepthAttachment();
		}
		this.pendingMask = 0;
		return super.flush();
	}

	@Override
	final int getWidth() {
		return this.width;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		this.delete();
	}

	private final void bindDepthAttachment() {
		if (this.depthAttachment == null) {
			OpenGL.glFramebufferRenderbufferEXT(GlEnums.GL_FRAMEBUFFER_EXT, GlEnums.GL_DEPTH_ATTACHMENT_EXT, GlEnums.GL_RENDERBUFFER_EXT, 0);
		} else {
			this.depthAttachment.attachIndex(GlEnums.GL_DEPTH_ATTACHMENT_EXT);
		}
	}

	/**
	 * Checks whichever framebuffer is bound, so the answer is about this one only after flush has
	 * bound it.
	 */
	@Override
	final boolean isComplete() {
		int status = OpenGL.glCheckFramebufferStatusEXT(GlEnums.GL_FRAMEBUFFER_EXT);
		if (status != GlEnums.GL_FRAMEBUFFER_COMPLETE_EXT) {
			return false;
		}
		return true;
	}

}
