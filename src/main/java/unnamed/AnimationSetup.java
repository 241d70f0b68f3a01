package unnamed;

// Like HandlerFactory.create (EntityBase's static sentinels): sets up the holder of a kind and hands it back.
final class AnimationSetup {
	static Object create(int id, int size, Object holder) {
		// Returns HandlerFactory.create's result unchanged, with the arguments in the same order.
		return HandlerFactory.create(id, size, holder);
	}
}
