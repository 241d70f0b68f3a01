/*
 * Wraps an OpenGL renderbuffer (36161 and 36160 are GL_RENDERBUFFER_EXT and GL_FRAMEBUFFER_EXT).
 * Each constructor generates an id, binds it, allocates storage (multisampled in the first
 * constructor) and records an estimated byte size. setValue attaches the buffer to the bound
 * framebuffer. trigger deletes it directly, while finalize hands the id and size to
 * context.releaseHandle.
 */
package unnamed;

import jaggl.OpenGL;

final class RenderBuffer extends LinkedNode implements RenderableSink {

	RenderBuffer(RenderContext window, Object colorFormat, Object depthFormat, int width, int height, int samples)
	{
		this.context = window;
		this.width = width;
		this.height = height;
		this.colorFormat = colorFormat;
		this.depthFormat = depthFormat;
		// tmpIds is one static array shared by all instances, so the id is read right after the
		// gen call.
		OpenGL.glGenRenderbuffersEXT(1, tmpIds, 0);
		bufferId = tmpIds[0];
		OpenGL.glBindRenderbufferEXT(36161, bufferId);
		OpenGL.glRenderbufferStorageMultisampleEXT(36161, samples, RenderContext.getFormat(this.colorFormat, this.depthFormat), this.width, this.height);
		// Estimated size, for example 256*128 with 4 channels and 1 byte per value gives 131072.
		byteSize = this.width * this.height * RenderContext.channelCount(this.colorFormat) * RenderContext.bytesPerValue(this.depthFormat);
	}

	private final void releaseBuffer()
	{
		// The guard and the reset to zero mean the id is released at most once, and not at all
		// after trigger has already deleted it.
		if(bufferId > 0)
		{
			context.releaseHandle(bufferId, byteSize);
			bufferId = 0;
		}
	}

	RenderBuffer(RenderContext window, Object colorFormat, Object depthFormat, int width, int height)
	{
		this.context = window;
		this.width = width;
		this.height = height;
		this.colorFormat = colorFormat;
		this.depthFormat = depthFormat;
		OpenGL.glGenRenderbuffersEXT(1, tmpIds, 0);
		bufferId = tmpIds[0];
		OpenGL.glBindRenderbufferEXT(36161, bufferId);
		OpenGL.glRenderbufferStorageEXT(36161, RenderContext.getFormat(this.colorFormat, this.depthFormat), this.width, this.height);
		byteSize = this.width * this.height * RenderContext.channelCount(this.colorFormat) * RenderContext.bytesPerValue(this.depthFormat);
	}

	@Override
	public final void trigger()
	{
		if(bufferId > 0)
		{
			int ai[] = new int[1];
			ai[0] = bufferId;
			OpenGL.glDeleteRenderbuffersEXT(1, ai, 0);
			bufferId = 0;
		}
	}

	@Override
	public final int width()
	{
		return width;
	}

	@Override
	public final int height()
	{
		return height;
	}

	@Override
	public final void setValue(int attachment)
	{
		// Attaches this renderbuffer at the given attachment point of the currently bound
		// framebuffer.
		OpenGL.glFramebufferRenderbufferEXT(36160, attachment, 36161, bufferId);
	}

	
	@Override
	protected final void finalize() throws Throwable
	{
		releaseBuffer();
		super.finalize();
	}

	private int bufferId;

	private static int tmpIds[] = new int[1];
	private RenderContext context;
	private int byteSize;
	private int width;
	private int height;
	private Object colorFormat;
	private Object depthFormat;

}
