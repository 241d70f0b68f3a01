/*
 * Wraps one GL framebuffer object, created in the constructor. It tracks up to four colour
 * attachments and one depth attachment in a bitmask: bits 0 to 3 for colour, bit 4 for depth. When
 * this buffer is the context's current target, an attachment change is applied at once. Otherwise
 * the change is recorded in dirtyFlags and applied by flush after it binds the framebuffer. The
 * first attachment fixes width and height, and removing the last one resets both to zero.
 */
package unnamed;

import jaggl.OpenGL;

final class FrameBuffer extends FramebufferBase {
	private RenderContext context;
	private int height;
	private RenderableSink depthAttachment;
	private int dirtyFlags;
	private int glId;
	private RenderableSink[] colorAttachments = new RenderableSink[4];
	private int width;
	private int attachmentMask;

	@Override
	final boolean unbind() {
		OpenGL.glBindFramebufferEXT(36160, 0);
		return true;
	}

	@Override
	final int getWidth() {
		return width;
	}

	final void setDrawBuffer(int index) {
		// GL_COLOR_ATTACHMENT0 plus the index selects the colour attachment to draw into.
		OpenGL.glDrawBuffer(36064 + index);
	}

	final void blitTo(int srcX, int srcY, int blitWidth, int blitHeight, int dstX, int dstY,
			boolean copyColor, boolean copyDepth) {
		if ((copyColor | copyDepth)) {
			int i = height;
			int j = context.currentTarget(-1244072435).getHeight();
			int bindingId = 0;
			// Depth and colour map to GL_DEPTH_BUFFER_BIT and GL_COLOR_BUFFER_BIT. With neither
			// requested, the method does nothing.
			if (copyDepth)
				bindingId |= 256;
			if (copyColor)
				bindingId |= 16384;
			// y coordinates are flipped against each target's height
			OpenGL.glBindFramebufferEXT(36008, glId);
			// With height 100, srcY 10 and blitHeight 20, the source rows are 70 to 90. GL_NEAREST
			// copies without interpolation, and binding read target 0 afterwards restores the
			// default read framebuffer.
			OpenGL.glBlitFramebufferEXT(srcX, i - srcY - blitHeight, srcX + blitWidth, i - srcY, dstX, j - dstY - blitHeight, dstX + blitWidth, j - dstY, bindingId, 9728);
			OpenGL.glBindFramebufferEXT(36008, 0);
		}
	}

	@Override
	final int getHeight() {
		return height;
	}

	@Override
	final boolean isComplete() {
		int i = OpenGL.glCheckFramebufferStatusEXT(36160);
		try {
			// 36053 is GL_FRAMEBUFFER_COMPLETE, and the check applies to whichever framebuffer is
			// bound, so it only describes this object while it is bound.
			return i == 36053;
		} catch (RuntimeException t) {
			throw t;
		}
	}

	@Override
	final void attachDepth(Releasable surface) {
		RenderableSink attachment = (RenderableSink)surface;
		if (surface != null) {
			// Or-ing in 0x10 and comparing to 16 ignores an existing depth attachment. So when no
			// colour attachment is set, replacing the depth surface takes the new size.
			if ((attachmentMask | 0x10) != 16) {
				// other attachments already fix the size, a new one has to match it
				if (width != attachment.width() || height != attachment.height())
					throw new RuntimeException();
			} else {
				height = attachment.height();
				width = attachment.width();
				// A size change on the current target is passed to the context so it can refresh.
				if (this == context.currentTarget(-1244072435))
					context.refreshTarget();
			}
			attachmentMask |= 16;
			depthAttachment = attachment;
		} else {
			// -17 clears bit 4 only, leaving the colour bits as they were.
			attachmentMask &= -17;
			depthAttachment = null;
			if (attachmentMask == 0) {
				height = 0;
				width = 0;
			}
		}
		if (this == context.currentTarget(-1244072435))
			attachDepth();
		else
			dirtyFlags |= 16;
	}

	private final void attachColor(int index) {
		RenderableSink attachment = colorAttachments[index];
		// An empty slot is detached by attaching renderbuffer 0 at that point. Otherwise the
		// stored attachment binds itself there.
		if (attachment != null)
			attachment.setValue(36064 + index);
		else
			OpenGL.glFramebufferRenderbufferEXT(36160, 36064 + index, 36161, 0);
	}

	@Override
	final void attachColor(int index, Triggerable target) {
		int i = 1 << index;
		RenderableSink attachment = (RenderableSink) target;

		if (target != null) {
			// Same check as for depth: only bits of other attachments force a size match.
			if ((attachmentMask | i) != i) {
				// other attachments already fix the size, a new one has to match it
				if (width != attachment.width() || height != attachment.height())
					throw new RuntimeException();
			} else {
				height = attachment.height();
				width = attachment.width();

				if (this == context.currentTarget(-1244072435))
					context.refreshTarget();
			}
			attachmentMask |= i;
			colorAttachments[index] = attachment;
		} else {
			// i ^ 0xFFFFFFFF is ~i, so only this index's bit is cleared.
			attachmentMask &= (i ^ 0xFFFFFFFF);
			colorAttachments[index] = null;
			if (attachmentMask == 0) {
				height = 0;
				width = 0;
			}
		}
		if (this == context.currentTarget(-1244072435))
			attachColor(index);
		else
			dirtyFlags |= i;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		delete();
	}

	@Override
	final boolean flush() {
		OpenGL.glBindFramebufferEXT(36160, glId);
		// Dirty attachments are applied after glBindFramebufferEXT, because attaching changes the
		// bound framebuffer.
		for (int i = 0; i < 4; i++)
			if ((dirtyFlags & 1 << i) != 0)
				attachColor(i);
		if ((dirtyFlags & 0x10) != 0)
			attachDepth();
		// Clearing the flags means the next flush reattaches nothing unless attachments change
		// again.
		dirtyFlags = 0;
		context.onBind();
		return true;
	}

	@Override
	final void delete() {
		// glId is zeroed after deletion, so a later delete or finalize does not release the name a
		// second time.
		if (glId != 0) {
			context.deleteFramebuffer(glId);
			glId = 0;
		}
	}

	private final void attachDepth() {
		if (depthAttachment != null)
			depthAttachment.setValue(36096);
		else
			OpenGL.glFramebufferRenderbufferEXT(36160, 36096, 36161, 0);
	}

	FrameBuffer(RenderContext renderContext) {
		if (!renderContext.supportsFramebuffers)
			throw new IllegalStateException("");
		this.context = renderContext;
		int[] ids = new int[1];
		OpenGL.glGenFramebuffersEXT(1, ids, 0);
		// One framebuffer name is generated. The constructor throws before any GL call when the
		// context lacks framebuffer support.
		glId = ids[0];
	}
}
