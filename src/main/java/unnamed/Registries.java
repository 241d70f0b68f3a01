package unnamed;

import java.util.HashMap;
import java.util.Map;

// The objects kept by id (obtain looks one up); attributes is the program's attribute table.
final class Registries {
	static Object attributes;
	static final Map<Integer, Object> entries = new HashMap<>();

	static Object obtain(int check, int id, int kind) {
		// Locks the same map that Recycler.release locks, so a lookup never runs alongside a
		// removal.
		synchronized (entries) {
			return entries.get(id);
		}
	}
}
