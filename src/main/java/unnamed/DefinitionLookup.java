package unnamed;

final class DefinitionLookup {

	// the definition of id in table (an Object[] by id), or null
	static final Object find(Object table, int check, int id) {
		Object[] entries = (Object[]) table;
		// A missing table, a negative id or an id past the end gives null instead of throwing.
		return entries == null || id < 0 || id >= entries.length ? null : entries[id];
	}

	static Object get(byte check, boolean flag, int index) {
		throw new UnsupportedOperationException();
	}
}
