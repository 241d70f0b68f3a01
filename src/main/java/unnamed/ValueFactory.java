package unnamed;

// Like HandlerFactory.create (SpriteOps's static holder): sets up the holder of a kind and hands it back.
final class ValueFactory {
	static Object build(int id, Object holder, byte check, int size) {
		// The argument order changes, with size passed before holder, and check is dropped.
		return HandlerFactory.create(id, size, holder);
	}
}
