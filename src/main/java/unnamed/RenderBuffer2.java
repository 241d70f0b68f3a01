/*
 * Wraps one renderbuffer created and sized in the constructor. It can be attached to the bound
 * framebuffer, and it is freed either by trigger or, on finalize, by returning it to its owner
 * with a byte estimate.
 */
package unnamed;

import jaggl.OpenGL;

final class RenderBuffer2 implements Triggerable, Releasable, RenderTarget {
	private Object colorTarget;
	private Object depthTarget;
	private int width;
	private int height;
	private GlContext owner;
	private int renderbufferId;
	RenderBuffer2(GlContext owner, Object colorTarget, Object depthTarget, int width, int height) {
		this.colorTarget = colorTarget;
		this.depthTarget = depthTarget;
		this.width = width;
		this.height = height;
		this.owner = owner;
		int[] ids = new int[1];
		OpenGL.glGenRenderbuffersEXT(1, ids, 0);
		this.renderbufferId = ids[0];
		// The renderbuffer stays bound after construction; its storage format comes from the color
		// and depth targets.
		OpenGL.glBindRenderbufferEXT(36161, this.renderbufferId);
		OpenGL.glRenderbufferStorageEXT(36161, GlContext.getInternalFormat(this.colorTarget, this.depthTarget), width, height);
	}
	@Override
	public final int width() {
		return this.width;
	}
	// hands the renderbuffer back to the owner together with its estimated size in bytes
	private final void freeStorage() {
		if (this.renderbufferId > 0) {
			// Example: a 256x256 buffer whose two factors are 1 and 4 reports 262144 bytes.
			this.owner.releaseHandle(this.renderbufferId, this.width * this.height * RenderContext.bytesPerValue(this.depthTarget) * RenderContext.channelCount(this.colorTarget));
			// Zeroing the id makes repeat calls and a later trigger do nothing.
			this.renderbufferId = 0;
		}
	}
	@Override
	protected final void finalize() throws Throwable {
		this.freeStorage();
		super.finalize();
	}
	@Override
	public final void trigger() {
		if (this.renderbufferId > 0) {
			int[] ids = new int[1];
			ids[0] = this.renderbufferId;
			// Deletes the buffer directly rather than going through the owner, and likewise zeroes
			// the id.
			OpenGL.glDeleteRenderbuffersEXT(1, ids, 0);
			this.renderbufferId = 0;
		}
	}
	@Override
	public final void attachIndex(int attachment) {
		// Attaches to whichever framebuffer is currently bound (36160), at the attachment point
		// the caller gives.
		OpenGL.glFramebufferRenderbufferEXT(36160, attachment, 36161, this.renderbufferId);
	}
	@Override
	public final int height() {
		return this.height;
	}
}
