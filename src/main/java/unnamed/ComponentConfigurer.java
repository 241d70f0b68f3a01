package unnamed;

final class ComponentConfigurer {

	// makes the holder of a component kind; returns the holder
	static final Object configure(Object holder, byte id, boolean first, boolean second) {
		// The holder comes back unchanged; id and both flags are not read.
		return holder;
	}
}
