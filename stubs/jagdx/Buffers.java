// Stand-in for the jagdx library (the Direct3D 9 binding, which can't be had here): locking and filling of vertex
// and index buffers, with jaclib's Java memory standing for native memory.
package jagdx;

import jaclib.memory.heap.NativeHeap;
import jaclib.memory.heap.NativeHeapBuffer;

/**
 * Lock copies the locked bytes into a separate heap block, so writes reach the buffer only at
 * unlock; a second lock before unlock gives 0.
 */
final class Buffers {
	private static final NativeHeap heap = new NativeHeap(Integer.MAX_VALUE);

	static Handles.Buffer buffer(long handle) {
		Object object = Handles.get(handle);
		if (!(object instanceof Handles.Buffer)) {
			throw new D3DException(HResult.INVALIDCALL);
		}
		return (Handles.Buffer) object;
	}

	static synchronized long lock(long handle, int offset, int size) {
		Handles.Buffer buffer = buffer(handle);
		if (buffer.locked != null || offset < 0 || offset + size > buffer.data.length) {
			return 0L;
		}
		if (size == 0) {
			size = buffer.data.length - offset;
		}
		buffer.locked = heap.a(size, false);
		buffer.locked.a(buffer.data, offset, 0, size);
		buffer.lockOffset = offset;
		return buffer.locked.b();
	}

	static synchronized int unlock(long handle) {
		Handles.Buffer buffer = buffer(handle);
		NativeHeapBuffer locked = buffer.locked;
		if (locked == null) {
			return HResult.INVALIDCALL;
		}
		System.arraycopy(NativeHeap.memoryAt(locked.b()), NativeHeap.offsetOf(locked.b()), buffer.data, buffer.lockOffset, locked.a());
		locked.c();
		buffer.locked = null;
		return 0;
	}

	static int upload(long handle, int offset, int length, long address) {
		Handles.Buffer buffer = buffer(handle);
		if (offset < 0 || offset + length > buffer.data.length) {
			return HResult.INVALIDCALL;
		}
		System.arraycopy(NativeHeap.memoryAt(address), NativeHeap.offsetOf(address), buffer.data, offset, length);
		return 0;
	}
}
