/*
 * Wraps one OpenGL buffer object bound to a target, or a native heap buffer when the context does
 * not use GL buffers, and tracks its used size and allocated capacity. ensureBuffer chooses the
 * backing lazily on first write. upload and allocate grow storage only when the new size exceeds
 * capacity and otherwise reuse it. put writes a byte range, and get and clear map and unmap the GL
 * buffer. GL-backed changes adjust the context's bufferMemory, and releaseBuffer, which also runs
 * on finalize, deletes the GL name through the context.
 */
package unnamed;

import jaclib.memory.Source;
import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.OpenGL;

abstract class GlBuffer implements IntLongMap {
    private int target;
    private GlContext context;
    private int size;
    /**
     * One-element array shared by all instances, used to receive the name generated by
     * glGenBuffersARB.
     */
    private static int[] tmpNames = new int[1];
    private int capacity;
    /**
     * -1 means no backing chosen yet, 0 means heap-backed, and a positive value is a GL buffer
     * name.
     */
    private int bufferId = -1;
    private boolean dynamic;
    private NativeHeapBuffer heapBuffer;

    /**
     * When growing, GL storage is reallocated with the data; otherwise the start is overwritten in
     * place with glBufferSubData. The usage hint passed to GL depends on dynamic. The heap path
     * takes a fresh heap buffer and copies the source on every call. The result is always true.
     */
    final boolean upload(int newSize, Source source) {
        if(newSize > this.capacity) {
            this.ensureBuffer();
            if(this.bufferId > 0) {
                OpenGL.glBindBufferARB(this.target, this.bufferId);
                OpenGL.glBufferDataARBa(this.target, newSize, source.b(), this.dynamic?35040:35044);
                // Accounts for the change in used size; growing from 100 to 300 adds 200.
                this.context.bufferMemory += newSize - this.size;
            } else {
                this.heapBuffer = this.context.heap.a(newSize, false);
                this.heapBuffer.a(source);
            }

            this.capacity = newSize;
        } else if(this.bufferId > 0) {
            OpenGL.glBindBufferARB(this.target, this.bufferId);
            OpenGL.glBufferSubDataARBa(this.target, 0, newSize, source.b());
            this.context.bufferMemory += newSize - this.size;
        } else {
            this.heapBuffer = this.context.heap.a(newSize, false);
            this.heapBuffer.a(source);
        }

        this.size = newSize;
        return true;
    }

    @Override
    public boolean put(int offset, int length, long address) {
        this.ensureBuffer();
        if(this.bufferId > 0) {
            OpenGL.glBindBufferARB(this.target, this.bufferId);
            OpenGL.glBufferSubDataARBa(this.target, offset, length, address);
        } else {
            // Heap path: copies length bytes from address into the heap buffer's base address plus
            // offset.
            this.heapBuffer.a.copy(this.heapBuffer.b() + (long)offset, address, (long)length);
        }

        return true;
    }

    @Override
    public int count() {
        return this.size;
    }

    void releaseBuffer() {
        // Heap-backed (0) and unchosen (-1) buffers are skipped. Resetting to -1 makes a later
        // call, such as from finalize after an explicit release, do nothing.
        if(this.bufferId > 0) {
            this.context.deleteBuffer(this.bufferId, this.size);
            this.bufferId = -1;
        }

    }

    @Override
    protected final void finalize() throws Throwable {
        this.releaseBuffer();
        super.finalize();
    }

    /**
     * Reserves storage without data, and capacity only ever grows. size is still set when the new
     * size is smaller. Growing GL storage from capacity 256 to 1024 adds 768 to bufferMemory.
     */
    void allocate(int newSize) {
        if(newSize > this.capacity) {
            this.ensureBuffer();
            if(this.bufferId > 0) {
                OpenGL.glBindBufferARB(this.target, this.bufferId);
                OpenGL.glBufferDataARBub(this.target, newSize, null, 0, this.dynamic?35040:35044);
                this.context.bufferMemory += newSize - this.capacity;
            } else {
                this.heapBuffer = this.context.heap.a(newSize, false);
            }

            this.capacity = newSize;
        }

        this.size = newSize;
    }

    final void bindIfNeeded() {
        // When the context does not use GL buffers, nothing is bound.
        if(this.context.useBuffers) {
            OpenGL.glBindBufferARB(this.target, this.bufferId);
        }

    }

    // creates the GL buffer on first use, or marks it as heap-backed when buffers are unavailable
    private final void ensureBuffer() {
        if(this.bufferId < 0) {
            if(this.context.useBuffers) {
                OpenGL.glGenBuffersARB(1, tmpNames, 0);
                this.bufferId = tmpNames[0];
                OpenGL.glBindBufferARB(this.target, this.bufferId);
            } else {
                this.bufferId = 0;
            }

        }
    }

    @Override
    public long get(int offset, int length) {
        OpenGL.glBindBufferARB(this.target, this.bufferId);
        return OpenGL.glMapBufferARB(this.target, 35001) + (long)offset;
    }

    @Override
    public void clear() {
        OpenGL.glUnmapBufferARB(this.target);
    }

    final long getAddress() {
        // Heap-backed buffers return their base address; GL-backed or unchosen ones return 0.
        return this.bufferId == 0?this.heapBuffer.b():0L;
    }

    GlBuffer(GlContext context, int target, boolean dynamic) {
        this.context = context;
        this.target = target;
        this.dynamic = dynamic;
    }
}
