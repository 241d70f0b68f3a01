package unnamed;

// Another name of HandlerFactory.create.
class ObjectFactory {
	static Object create(int id, int size, Object holder) {
		return HandlerFactory.create(id, size, holder);
	}
}
