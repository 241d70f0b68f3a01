package unnamed;

// A component by its packed id (the group in the high 16 bits, as Arg.entries[id >> 16] holds it): ComponentLookup.get
// under other names (acquire, get, a).
final class ObjectPool {
	/**
	 * Example: group 3, child 5 packs as (3 << 16) | 5 = 196613, and 196613 >> 16 gives back 3.
	 */
	static Object acquire(int check, int id) {
		return ComponentLookup.get(check, id);
	}

	/**
	 * get and a both end in ComponentLookup.get with the same arguments.
	 */
	static Object get(int check, int id) {
		return acquire(check, id);
	}

	static Object a(int check, int id) {
		return acquire(check, id);
	}
}
