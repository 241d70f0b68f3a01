package unnamed;

// Like HandlerFactory.create: sets up the holder of a kind and hands it back.
class Registry {
	static Object create(int id, Object holder, int check, boolean flag) {
		return holder;
	}
	static Object[] entries;
}
