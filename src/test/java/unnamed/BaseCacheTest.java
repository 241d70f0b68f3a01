/*
 * Exercises LruCache and CacheOps2 for capacity, eviction of the least recently used entry,
 * replacement under an existing key, and reset. Key matches on id alone, so a fresh Key with the
 * same id finds an entry put under another instance.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// The two LRU caches: LruCache (keys are Matchables, entries demoted to soft references when idle) and CacheOps2.
class BaseCacheTest {

	static final class Key implements Matchable {
		final long id;

		Key(long id) {
			this.id = id;
		}

		public boolean matches(Matchable other) {
			return other.getId() == id;
		}

		public long getId() {
			return id;
		}
	}

	@Test
	void lruCacheEvictsTheLeastRecentlyUsedPastItsCapacity() {
		LruCache cache = new LruCache(2);
		Key a = new Key(1), b = new Key(2), c = new Key(3);
		cache.put("a", a);
		cache.put("b", b);
		assertEquals(0, cache.getAvailable());
		assertEquals("a", cache.get(new Key(1)));
		// Reading a made b the least recently used, so putting c evicts b.
		cache.put("c", c);
		assertNull(cache.get(b));
		assertEquals("a", cache.get(a));
		assertEquals("c", cache.get(c));
		assertEquals(0, cache.getAvailable());
		// Putting again under a's key replaces the value without using more capacity, so c
		// survives.
		cache.put("a2", a);
		assertEquals("a2", cache.get(a));
		assertEquals("c", cache.get(c));
		cache.reset();
		assertNull(cache.get(a));
		assertEquals(2, cache.getAvailable());
	}

	@Test
	void lruCacheDemotesIdleEntriesToSoftOnes() {
		LruCache cache = new LruCache(4);
		// A distinct String instance lets assertSame check that the stored object comes back, and
		// the test's own reference keeps it from being cleared while it is softly held.
		String held = new String("held");
		cache.put(held, new Key(7));
		cache.put("kept", new Key(8));
		cache.evictAll();
		assertEquals(2, cache.getAvailable());
		cache.expire(1);
		cache.evictAll();
		assertEquals(2, cache.getAvailable());
		cache.expire(1);
		assertSame(held, cache.get(new Key(7)));
		cache.evictAll();
		// Only after two expire(1) calls does evictAll free capacity (here one unit); key 8 is
		// then not found, while key 7 still returns the same object.
		assertEquals(3, cache.getAvailable());
		assertNull(cache.get(new Key(8)));
		assertSame(held, cache.get(new Key(7)));
	}

	@Test
	void lruCacheRefusesAnEntryLargerThanItself() {
		assertThrows(IllegalStateException.class, () -> new LruCache(0).put("x", new Key(1)));
	}

	@Test
	void cacheOps2KeepsTheMostRecentlyFoundEntries() {
		Object cache = CacheOps2.createCache(new Attribute(), 2);
		LinkedNode one = new LinkedNode(), two = new LinkedNode(), three = new LinkedNode();
		CacheOps2.putEntry(cache, one, 1L);
		CacheOps2.putEntry(cache, two, 2L);
		// Finding key 1 makes it recent again, so putting three evicts two.
		assertSame(one, CacheOps2.findEntry(cache, 1L));
		CacheOps2.putEntry(cache, three, 3L);
		assertNull(CacheOps2.findEntry(cache, 2L));
		assertSame(one, CacheOps2.findEntry(cache, 1L));
		assertSame(three, CacheOps2.findEntry(cache, 3L));
		CacheOps2.reset(cache);
		assertNull(CacheOps2.findEntry(cache, 1L));
		CacheOps2.putEntry(cache, two, 2L);
		CacheOps2.putEntry(cache, one, 1L);
		assertSame(two, CacheOps2.findEntry(cache, 2L));
		assertSame(one, CacheOps2.findEntry(cache, 1L));
	}
}
