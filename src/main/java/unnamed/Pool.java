package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

// A cache of objects by long key that drops the least recently used past its capacity (java.util.LinkedHashMap).
final class Pool {
	/**
	 * The map keeps access order (the third argument is true), so both get and put mark a key as
	 * most recent. holder is not read.
	 */
	static final Object create(Object holder, final int capacity) {
		return new LinkedHashMap<Long, Object>(16, 0.75f, true) {
			protected boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
				// This runs after each insertion. With capacity 2, putting a third key drops the
				// key touched least recently.
				return size() > capacity;
			}
		};
	}

	// GameInvoker's form: a capacity and a bucket count (the map sizes its own buckets)
	static final Object create(Object holder, int capacity, int buckets) {
		return create(holder, capacity);
	}

	static final Object get(Object cache, long key) {
		return ((Map<?, ?>) cache).get(key);
	}

	@SuppressWarnings("unchecked")
	static final void put(Object cache, Object value, long key) {
		((Map<Long, Object>) cache).put(key, value);
	}

	// obtain is another name of create; release and reset empty a cache.
	static final Object obtain(Object holder, int capacity) {
		return create(holder, capacity);
	}

	static final void release(Object cache) {
		((Map<?, ?>) cache).clear();
	}

	static final void reset(Object cache) {
		((Map<?, ?>) cache).clear();
	}

	// Keeps the count entries used last and drops the others.
	static final void trim(Object cache, int count) {
		// Values iterate from least to most recently used, so the entries at the front are the
		// ones dropped.
		java.util.Iterator<?> it = ((Map<?, ?>) cache).values().iterator();
		// A count at or above the size drops nothing. A negative count empties the cache.
		for (int drop = ((Map<?, ?>) cache).size() - count; drop > 0 && it.hasNext(); drop--) {
			it.next();
			it.remove();
		}
	}

	// other name of put (StateManager.flushPending)
	static final void submit(Object cache, Object value, long key) {
		put(cache, value, key);
	}
}
