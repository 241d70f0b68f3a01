package unnamed;

// Like HandlerFactory.create: sets up the holder (its texts come from the caller) and hands it back.
class NodeTextFactory {

	/**
	 * Returns holder unchanged; id, name and text are not read.
	 */
	static Object create(Object holder, int id, String name, String text) {
		return holder;
	}
}
