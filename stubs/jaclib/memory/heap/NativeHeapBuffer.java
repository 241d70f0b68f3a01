/*
 * Stand-in for jaclib.memory.heap.NativeHeapBuffer, a block taken from a native heap of the jaclib library (which
 * can't be had): here a byte array of Java memory with an address NativeHeap knows it by.
 */
package jaclib.memory.heap;

import jaclib.memory.Buffer;
import jaclib.memory.Source;

public final class NativeHeapBuffer implements Buffer {
	/** The heap it came from. */
	public final NativeHeap a;
	final byte[] memory;
	final long address;

	NativeHeapBuffer(NativeHeap heap, byte[] memory, long address) {
		this.a = heap;
		this.memory = memory;
		this.address = address;
	}

	public long b() {
		return this.address;
	}

	public int a() {
		return this.memory.length;
	}

	public void a(byte[] src, int srcOffset, int offset, int length) {
		System.arraycopy(src, srcOffset, this.memory, offset, length);
	}

	/** Fills the block from source, as much as fits. */
	public void a(Source source) {
		this.a.copy(this.address, source.b(), this.memory.length);
	}

	/** Gives the block back to its heap. */
	public void c() {
		this.a.free(this);
	}
}
