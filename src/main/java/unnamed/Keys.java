package unnamed;

final class Keys {
	// The archive group of the named file set. The names are hidden in the code, so the group is a setting:
	// -Dmap.areas (the world map's areas, default 1).
	static int lookupKey(Object archive, int guard, String name) {
		// Integer.getInteger returns the default 1 when map.areas is unset or is not a valid
		// integer.
		return Integer.getInteger("map.areas", 1);
	}
}
