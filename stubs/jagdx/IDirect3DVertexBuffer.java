// Stand-in for jagdx.IDirect3DVertexBuffer, the IDirect3DVertexBuffer9 calls of the jagdx binding (which can't be had
// here). Lock lends out a block of jaclib memory (the Java stand-in of native memory) that Unlock takes back.
package jagdx;

public final class IDirect3DVertexBuffer {
	private IDirect3DVertexBuffer() {
	}

	public static long Lock(long buffer, int offset, int size, int flags) {
		return Buffers.lock(buffer, offset, size);
	}

	public static int Unlock(long buffer) {
		return Buffers.unlock(buffer);
	}

	/** Copies length bytes from jaclib memory at address into the buffer at offset. */
	public static int Upload(long buffer, int offset, int length, int flags, long address) {
		return Buffers.upload(buffer, offset, length, address);
	}

	/** The buffer's bytes (stand-in only). */
	public static byte[] GetData(long buffer) {
		return Buffers.buffer(buffer).data.clone();
	}
}
