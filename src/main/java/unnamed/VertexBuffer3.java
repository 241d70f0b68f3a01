package unnamed;

import jaclib.memory.Source;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DVertexBuffer;
import jagdx.IUnknown;
import jagdx.dab;

/**
 * Wraps a Direct3D vertex buffer. contains sets its size and grows the native buffer when needed,
 * get and clear lock and unlock it, and put and loadFrom upload data. releaseBuffer frees the
 * buffer at once, while the finalizer hands it to graphics.addHandle. Dynamic buffers pass lock
 * and upload flag 8192, static ones pass 0.
 */
final class VertexBuffer3 implements RasterSource {
	private int size;
	private boolean dynamic;
	private int capacity;
	private TextureFormats graphics;
	private byte format;
	long buffer = 0L;

	VertexBuffer3(TextureFormats graphics, boolean dynamic) {
		this.graphics = graphics;
		this.dynamic = dynamic;
	}

	@Override
	protected final void finalize() throws Throwable {
		releaseNative();
		super.finalize();
	}

	@Override
	public final void releaseBuffer() {
		if (this.buffer != 0L) {
			IUnknown.Release(this.buffer);
			this.buffer = 0L;
		}

		this.capacity = 0;
		this.size = 0;
	}

	@Override
	public final int count() {
		return size;
	}

	@Override
	public final long get(int offset, int length) {
		return IDirect3DVertexBuffer.Lock(buffer, offset, length,
				dynamic ? 8192 : 0);
	}

	@Override
	public final boolean put(int offset, int length, long address) {
		return dab.a((byte) -118, IDirect3DVertexBuffer.Upload(buffer, offset, length, dynamic ? 8192 : 0, address));
	}

	@Override
	public final boolean loadFrom(int newSize, int stride, Source source) {
		if (contains(newSize, stride)) {
			long l = source.b();
			// Uploads size bytes from offset 0, where size is the value contains has just set.
			return dab.a((byte) -126, IDirect3DVertexBuffer.Upload(buffer, 0, size, dynamic ? 8192 : 0, l));
		}
		return false;

	}

	final int getStride() {
		// format is a byte, so strides above 127 read back negative; e.g. 200 gives -56.
		return format;
	}

	@Override
	public final void clear() {
		IDirect3DVertexBuffer.Unlock(buffer);
	}

	@Override
	public final boolean contains(int newSize, int stride) {
		this.size = newSize;
		this.format = (byte) stride;
		// The buffer only grows: after sizes 4096 then 1024, size is 1024 but the 4096-byte buffer
		// and its capacity stay.
		if (this.size > this.capacity) {
			// 8 = write-only usage, 512 = dynamic usage; pool 0 = default, 1 = managed
			int usage = 8;
			int pool;
			if (this.dynamic) {
				pool = 0;
				usage = usage | 512;
			} else
				pool = 1;

			if (this.buffer != 0L)
				IUnknown.Release(this.buffer);

			this.buffer = IDirect3DDevice.CreateVertexBuffer(
					this.graphics.device, this.size, usage, 0, pool);
			this.capacity = this.size;
		}

		return buffer != 0L;
	}

	private final void releaseNative() {
		if (this.buffer != 0L) {
			this.graphics.addHandle(this.buffer);
			this.buffer = 0L;
			this.capacity = 0;
			this.size = 0;
		}
	}
}
