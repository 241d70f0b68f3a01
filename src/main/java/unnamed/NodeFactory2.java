package unnamed;

// Like HandlerFactory.create: sets up the holder and hands it back.
final class NodeFactory2 {

	/**
	 * Returns holder unchanged; id, flag and size are not read.
	 */
	static final Object create(Object holder, int id, boolean flag, int size) {
		return holder;
	}

	/**
	 * Same result as create with the same arguments.
	 */
	static final Object a(Object holder, int id, boolean flag, int size) {
		return create(holder, id, flag, size);
	}
}
