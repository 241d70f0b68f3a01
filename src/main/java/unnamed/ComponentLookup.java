package unnamed;

final class ComponentLookup {
	// a component by its packed id: the group in the high 16 bits (Arg.entries), its index in the low 16
	static final Object get(int check, int id) {
		// For example, id 0x00030005 reads group 3, entry 5. A negative id gives a negative group
		// and throws, and so does an index past the group's end.
		Object[] group = (Object[]) Arg.entries[id >> 16];
		return group == null ? null : group[id & 0xffff];
	}
}
