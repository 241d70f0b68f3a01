package unnamed;

// Like HandlerFactory.create (ScriptTask's static target): sets up the holder of a kind and hands it back.
final class TargetFactory {
	static Object create(int id, int size, Object holder, int check) {
		// id, size and holder go on in order; check is not passed.
		return HandlerFactory.create(id, size, holder);
	}
}
