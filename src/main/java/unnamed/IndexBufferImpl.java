/*
 * Wraps a native index buffer handle. update grows the buffer on demand, get and clear lock and
 * unlock a range, and put uploads from a native pointer. Capacity only ever rises, so a smaller
 * size reuses the existing buffer. reset releases the handle at once, while finalization passes it
 * to the device through addHandle instead.
 */
package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DIndexBuffer;
import jagdx.IUnknown;
import jagdx.dab;

final class IndexBufferImpl implements IndexBuffer {

    private boolean dynamic;
    long handle = 0L;
    private TextureFormats device;
    private Object descriptor;
    private int bufferSize;
    private int capacity;

    @Override
    public final boolean put(int offset, int length, long pointer) {
        // Flag 8192 is passed only for dynamic buffers, matching the lock call in get.
        return dab.a((byte) -113, IDirect3DIndexBuffer.Upload(handle, offset, length, dynamic ? 8192 : 0, pointer));
    }

    @Override
    public final void clear() {
        IDirect3DIndexBuffer.Unlock(handle);
    }

    @Override
    public final void reset() {
        if (handle != 0L) {
            IUnknown.Release(handle);
            handle = 0L;
        }
        capacity = 0;
        bufferSize = 0;
    }

    IndexBufferImpl(TextureFormats device, Object descriptor, boolean dynamic) {
        this.device = device;
        this.descriptor = descriptor;
        this.dynamic = dynamic;
    }

    @Override
    protected final void finalize() throws Throwable {
        freeBuffer();
        super.finalize();
    }

    @Override
    public final long get(int offset, int size) {
        return IDirect3DIndexBuffer.Lock(handle, offset, size, dynamic ? 8192 : 0);
    }

    @Override
    public final int count() {
        return bufferSize;
    }

    @Override
    public final void update(int count) {
        // The byte size is the descriptor's stored count, read through its multiplier, times
        // count.
        bufferSize = ((CounterHolder) ((ComponentHolder) descriptor).data).count * 964210701 * count;
        if (bufferSize > capacity) {
            if (handle != 0L) {
                IUnknown.Release(handle);
            }
            int flags = 8;
            int usage;
            if (dynamic) {
                usage = 0;
                flags |= 512;
            } else {
                usage = 1;
            }
            // Dynamic buffers add 512 to the flags and use usage 0, and static ones use usage 1.
            // The format code depends on whether the descriptor is UsageFlags.shortIndices.
            handle = IDirect3DDevice.CreateIndexBuffer(device.device, bufferSize, flags, descriptor == UsageFlags.shortIndices ? 101 : 102, usage);
            capacity = bufferSize;
        }
    }

    private final void freeBuffer() {
        if (handle != 0L) {
            device.addHandle(handle);
            handle = 0L;
        }
        capacity = 0;
        bufferSize = 0;
    }
}
