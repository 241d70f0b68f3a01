/*
 * Caches resources in a hash table keyed by a Matchable's id, alongside an order list that records
 * use. Each entry charges its size against available, which starts at capacity; put always charges
 * 1. When available drops below zero, entries are taken from the front of the order list and
 * released. A successful get puts the entry back into the order list. Entries whose resource is
 * gone are dropped when met. expire swaps idle entries for SoftRefEntry nodes, reset empties
 * everything, and evictAll drops only enabled entries.
 */
package unnamed;

final class LruCache {

	private Object order = LoopFunction.init(new Chain());

	private int capacity;
	final int getCapacity() {
		return capacity;
	}

	private Object slots;
	/**
	 * Size units still free. This goes negative inside insert until eviction brings it back to
	 * zero or more.
	 */
	private int available;

	LruCache(int capacity) {
		this.capacity = capacity;
		available = capacity;
		// The table size is the smallest power of two whose double reaches capacity: capacity 100
		// gives 64, capacity 64 gives 32, and capacity 1 gives 1.
		int size = 1;
		for (; size + size < capacity; size += size) {
		}
		slots = NodeTable.initTable(new Slot(), size);
	}

	final int getAvailable() {
		return available;
	}

	final Object get(Matchable context) {
		long hash = context.getId();
		GpuResource slot = (GpuResource) NodeTable.findNode(slots, hash);
		// Entries sharing the hash are checked in turn until one matches the context. A matching
		// entry with a null resource is unlinked, its size is credited back, and the search goes
		// on.
		while (true) {
			if (slot == null) {
				return null;
			}

			if (slot.context.matches(context)) {
				Object resource = slot.getResource();
				if (resource == null) {
					slot.unlink();
					slot.unlinkQueue();
					available += slot.slot;
				} else {
					// When isEnabled is true, the entry is replaced by a new ObjectWrapper with
					// the same context, resource and size. The new wrapper is inserted into the
					// table and the order list, and the old entry is unlinked. Otherwise the entry
					// itself is re-inserted into the order list and its idle time is reset.
					if (slot.isEnabled()) {
						GpuResource wrapper = new ObjectWrapper(context, resource, slot.slot);
						NodeTable.insertNode(slots, wrapper, slot.timestamp * 3112776523878156459L);
						LoopFunction.insert(order, wrapper);
						wrapper.idleTime = 0L;
						slot.unlink();
						slot.unlinkQueue();
					} else {
						LoopFunction.insert(order, slot);
						slot.idleTime = 0L;
					}
					return resource;
				}
			}

			slot = (GpuResource) NodeTable.takeNode(slots);
		}
	}

	final void put(Object resource, Matchable context) {
		insert(resource, context, 1);
	}

	private final void insert(Object resource, Matchable context, int size) {
		// A single entry larger than the whole capacity is rejected, since no amount of eviction
		// could make room for it.
		if (size > capacity) {
			throw new IllegalStateException();
		}
		// An existing entry for the same context is released first, so its size is not counted
		// twice. For example, with capacity 3 and available 0, putting a new context drops
		// available to -1, and one entry is evicted from the front of the order list.
		remove(context);
		available -= size;
		while (available < 0) {
			release((GpuResource) LoopFunction.takeFirst(order));
		}
		GpuResource wrapper = new ObjectWrapper(context, resource, size);
		NodeTable.insertNode(slots, wrapper, context.getId());
		LoopFunction.insert(order, wrapper);
		wrapper.idleTime = 0L;
	}

	private final void remove(Matchable context) {
		long hash = context.getId();
		GpuResource slot = (GpuResource) NodeTable.findNode(slots, hash);
		while (true) {
			if (slot == null) {
				return;
			}

			if (slot.context.matches(context)) {
				break;
			}

			slot = (GpuResource) NodeTable.takeNode(slots);

		}
		release(slot);
	}

	final void reset() {
		LoopFunction.clear(order);
		NodeTable.clear(slots);
		available = capacity;
	}

	/**
	 * Unlike reset, this releases only entries whose isEnabled is true and credits their sizes
	 * back. Other entries stay in place.
	 */
	final void evictAll() {
		GpuResource slot = (GpuResource) LoopFunction.pollNode(order);
		while (true) {
			if (slot == null) {
				return;
			}

			if (slot.isEnabled()) {
				slot.unlink();
				slot.unlinkQueue();
				available += slot.slot;
			}

			slot = (GpuResource) LoopFunction.popHead(order);
		}
	}

	private final void release(GpuResource slot) {
		if (slot != null) {
			slot.unlink();
			slot.unlinkQueue();
			available += slot.slot;
		}
	}

	final void expire(int age) {
		for (GpuResource slot = (GpuResource) LoopFunction.pollNode(order); slot != null; slot = (GpuResource) LoopFunction.popHead(order)) {
			// Enabled entries are never aged here. They are dropped only when their resource has
			// become null.
			if (slot.isEnabled()) {
				if (slot.getResource() == null) {
					slot.unlink();
					slot.unlinkQueue();
					available += slot.slot;
				}
				continue;
			}
			// entries idle past the limit are replaced by SoftRefEntry nodes
			slot.idleTime += 6639989218977647275L;
			if (slot.idleTime * 3252149769807175683L > age) {
				// Past the limit, a SoftRefEntry with the same context, resource and size takes
				// the entry's place in the table, and the old entry is unlinked.
				SoftRefEntry wrapper = new SoftRefEntry(slot.context, slot.getResource(), slot.slot);
				NodeTable.insertNode(slots, wrapper, slot.timestamp * 3112776523878156459L);
				LoopFunction.insert(wrapper, slot);
				slot.unlink();
				slot.unlinkQueue();
			}
		}

	}

}
