/*
 * Buffer object passed to BufferBase with a fixed type code and filled from either a jaclib Buffer
 * or a byte array. It keeps a slot value that available reads back and writeBytes replaces.
 */
package unnamed;

import jaclib.memory.Buffer;

final class VertexBuffer2 extends BufferBase implements ChunkWriter {
    private int slot;

    @Override
    public final int capacity() {
        // Returns the inherited id field.
        return this.id;
    }

    @Override
    public final long getOffset() {
        return 0;
    }

    VertexBuffer2(RenderContext context, int slot, Buffer buffer, int i, boolean flag) {
        super(context, 34962, buffer, i, flag);
        this.slot = slot;
    }

    @Override
    final void release() {
        // Returns this buffer to the inherited pool.
        pool.free(this);
    }

    @Override
    public final int available() {
        return this.slot;
    }

    VertexBuffer2(RenderContext context, int slot, byte[] bytes, int i, boolean flag) {
        super(context, 34962, bytes, i, flag);
        this.slot = slot;
    }

    @Override
    public final void writeBytes(int slot, byte[] bytes, int i) {
        // The upload comes first, so slot changes only after the upload call returns without
        // throwing.
        this.upload(bytes, i);
        this.slot = slot;
    }
}
