/*
 * Stand-in for jaclib.memory.Buffer, a writable block of native memory of the jaclib library (which can't be had):
 * here a block of Java memory (see jaclib.memory.heap.NativeHeap).
 */
package jaclib.memory;

public interface Buffer extends Source {
	/** The block's size in bytes. */
	int a();

	/** Copies length bytes from src[srcOffset..] to the block at offset. */
	void a(byte[] src, int srcOffset, int offset, int length);

	/** The block's address (b() under another name). */
	default long getAddress() {
		return b();
	}
}
