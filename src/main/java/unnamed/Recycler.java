package unnamed;

// Releases an object: it is dropped from the registry that kept it.
final class Recycler {
	static void release(int check, Object object) {
		if (object == null)
			return;
		synchronized (Registries.entries) {
			// Removes only the first matching value. If the object is kept under two ids, one of
			// them stays.
			Registries.entries.values().remove(object);
		}
	}
}
