/*
 * Stand-in for jaclib.memory.heap.NativeHeap, a native memory heap of the jaclib library (which can't be had):
 * here Java memory. Each block is a byte array; its address is its number times 2^32, so address + offset
 * reaches a byte of it.
 */
package jaclib.memory.heap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class NativeHeap {
	private static final Map<Long, byte[]> blocks = new HashMap<>();
	private static long lastBlock;

	private final Set<Long> own = new HashSet<>();
	private final int capacity;
	private int used;
	private boolean released;

	public NativeHeap(int capacity) {
		this.capacity = capacity;
	}

	/** Takes a block of size bytes (zeroed: Java memory always is). */
	public NativeHeapBuffer a(int size, boolean clear) {
		if (this.released || this.used + size > this.capacity) {
			throw new OutOfMemoryError("heap of " + this.capacity + " bytes is full");
		}
		this.used += size;
		byte[] memory = new byte[size];
		long address;
		synchronized (blocks) {
			address = ++lastBlock << 32;
			blocks.put(address >>> 32, memory);
			own.add(address >>> 32);
		}
		return new NativeHeapBuffer(this, memory, address);
	}

	/** Releases the heap and all its blocks. */
	public void b() {
		this.released = true;
		synchronized (blocks) {
			blocks.keySet().removeAll(own);
			own.clear();
		}
	}

	void free(NativeHeapBuffer buffer) {
		synchronized (blocks) {
			if (blocks.remove(buffer.address >>> 32) != null && own.remove(buffer.address >>> 32)) {
				this.used -= buffer.memory.length;
			}
		}
	}

	/** Copies length bytes from address source to address target. */
	public void copy(long target, long source, long length) {
		System.arraycopy(memoryAt(source), offsetOf(source), memoryAt(target), offsetOf(target), (int) length);
	}

	public static byte[] memoryAt(long address) {
		synchronized (blocks) {
			byte[] memory = blocks.get(address >>> 32);
			if (memory == null) {
				throw new IllegalArgumentException("no block at address " + Long.toHexString(address));
			}
			return memory;
		}
	}

	public static int offsetOf(long address) {
		return (int) address;
	}
}
