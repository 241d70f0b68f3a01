package unnamed;

// Like HandlerFactory.create: sets up the holder (its names come from the caller) and hands it back.
class HolderFactory {

	static Object create(String name, byte check, int kind, Object holder, String label) {
		// Returns holder itself; name, check, kind and label are not read.
		return holder;
	}
}
