/*
 * Owns a native heap allocated with the given capacity; release() forwards to that heap.
 */
package unnamed;

import jaclib.memory.heap.NativeHeap;

final class NativeHeapBuffer2 extends Resource {
	NativeHeap heap;

	final void release() {
		heap.b();
	}

	NativeHeapBuffer2(int capacity) {
		heap = new NativeHeap(capacity);
	}
}
