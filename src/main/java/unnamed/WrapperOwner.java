package unnamed;

// The key of an LruCache entry as ObjectWrapper names it (every Matchable is one).
interface WrapperOwner {
}
