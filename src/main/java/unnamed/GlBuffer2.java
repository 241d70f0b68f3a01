/*
 * Wraps one OpenGL buffer object and keeps the context's bufferMemory total in step with its size.
 * Each constructor generates a name, binds it, uploads the initial data with a GL_STREAM_DRAW
 * (35040) or GL_STATIC_DRAW (35044) usage hint and adds the capacity; delete or finalize returns
 * it once.
 */
package unnamed;

import jaclib.memory.Buffer;

import jaggl.OpenGL;

abstract class GlBuffer2 {

	private static int[] tmpName = new int[1];
	RenderContext context;
	private int target;
	private int capacity;
	private boolean dynamic;
	int id;
	private boolean released = false;

	@Override
	protected final void finalize() throws Throwable {
		try {
			if (!released) {
				this.context.deleteBuffer(this.id, this.capacity);
				released = true;
			}
		} catch (Throwable t) {
			throw t;
		}
		super.finalize();
	}

	GlBuffer2(final RenderContext gl, final int n,
			final byte[] array, final int capacity, final boolean dynamic) {
		this.context = gl;
		this.target = n;
		this.capacity = capacity;
		this.dynamic = dynamic;

		OpenGL.glGenBuffersARB(1, GlBuffer2.tmpName, 0);

		id = GlBuffer2.tmpName[0];
		// bind runs from this superclass constructor, before subclass field initializers, so it
		// may rely only on fields set here.
		this.bind();
		OpenGL.glBufferDataARBub((this.target), (this.capacity), (array), 0,
				(this.dynamic ? 35040 : 35044));
		this.context.bufferMemory += this.capacity;
	}

	abstract void bind();

	// Deletes the GL buffer now (once: finalize leaves it then).
	final void delete() {
		if (!released) {
			this.context.deleteBuffer(this.id, this.capacity);
			released = true;
		}
	}

	final void upload(final byte[] src, final int capacity) {
		this.bind();
		// Larger data reallocates and adds only the growth, e.g. 100 to 160 adds 60; otherwise the
		// first capacity bytes are overwritten in place, and the recorded capacity never shrinks.
		if (capacity > this.capacity) {
			OpenGL.glBufferDataARBub((this.target), capacity, src, 0,
					(this.dynamic ? 35040 : 35044));
			this.context.bufferMemory += capacity - this.capacity;
			this.capacity = capacity;
		} else {
			OpenGL.glBufferSubDataARBub((this.target), 0, capacity, src, 0);
		}
	}

	GlBuffer2(final RenderContext gl, final int n, final Buffer buffer,
			final int capacity, final boolean dynamic) {
		this.context = gl;
		this.target = n;
		this.capacity = capacity;
		this.dynamic = dynamic;

		OpenGL.glGenBuffersARB(1, GlBuffer2.tmpName, 0);

		id = GlBuffer2.tmpName[0];
		this.bind();
		OpenGL.glBufferDataARBa(this.target, this.capacity, buffer.b(),
				this.dynamic ? 35040 : 35044);
		this.context.bufferMemory += this.capacity;
	}
}
