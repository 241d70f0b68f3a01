// Stand-in for jagdx.IDirect3DIndexBuffer, the IDirect3DIndexBuffer9 calls of the jagdx binding (which can't be had
// here). Lock lends out a block of jaclib memory (the Java stand-in of native memory) that Unlock takes back.
package jagdx;

public final class IDirect3DIndexBuffer {
	private IDirect3DIndexBuffer() {
	}

	public static long Lock(long buffer, int offset, int size, int flags) {
		return Buffers.lock(buffer, offset, size);
	}

	public static int Unlock(long buffer) {
		return Buffers.unlock(buffer);
	}

	public static int Upload(long buffer, int offset, int length, int flags, long address) {
		return Buffers.upload(buffer, offset, length, address);
	}

	/** The buffer's bytes and its index format (101: 16-bit, 102: 32-bit) (stand-in only). */
	public static byte[] GetData(long buffer) {
		return Buffers.buffer(buffer).data.clone();
	}

	public static int GetFormat(long buffer) {
		return Buffers.buffer(buffer).format;
	}
}
