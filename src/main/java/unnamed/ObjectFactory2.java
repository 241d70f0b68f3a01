package unnamed;

// Another name of HandlerFactory.create, for holders made with a scale and a value.
final class ObjectFactory2 {
	/**
	 * Returns holder unchanged; id, scale and value are not read.
	 */
	static final Object create(int id, Object holder, int scale, int value) {
		return holder;
	}

	/**
	 * Same result as create with the same arguments.
	 */
	static final Object register(int id, Object holder, int scale, int value) {
		return create(id, holder, scale, value);
	}
}
