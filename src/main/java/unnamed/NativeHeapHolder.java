/*
 * Holds one jaclib NativeHeap built from the constructor argument; release forwards to it.
 */
package unnamed;

import jaclib.memory.heap.NativeHeap;

final class NativeHeapHolder
        extends Resource {
    NativeHeap heap;

    NativeHeapHolder(int i) {
        this.heap = new NativeHeap(i);
    }

    final void release() {
        this.heap.b();
    }
}
