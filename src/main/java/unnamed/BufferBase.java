package unnamed;

import jaclib.memory.Buffer;

import jaggl.OpenGL;

// A GL vertex buffer (GlBuffer2, bound on the array-buffer target) that is given back to its pool when released: the
// pool is its context, which deletes it (VertexBuffer2).
abstract class BufferBase extends GlBuffer2 {
	RenderContext pool;

	BufferBase(RenderContext context, int target, Buffer buffer, int size, boolean dynamic) {
		super(context, target, buffer, size, dynamic);
		// The same context GlBuffer2 receives is kept as the pool, so release can give the buffer
		// back to it.
		this.pool = context;
	}

	BufferBase(RenderContext context, int target, byte[] data, int size, boolean dynamic) {
		super(context, target, data, size, dynamic);
		this.pool = context;
	}

	// 34962: GL_ARRAY_BUFFER, the target VertexBuffer2 passes.
	@Override
	final void bind() {
		// Only the id is bound; binding another buffer to this target replaces this one in GL.
		OpenGL.glBindBufferARB(34962, this.id);
	}

	abstract void release();
}
