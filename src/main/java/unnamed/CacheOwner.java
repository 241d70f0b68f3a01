package unnamed;

// The key of an LruCache entry as SoftRefEntry names it (every Matchable is one).
interface CacheOwner {
}
