package unnamed;

// Another name for HandlerFactory.create.
final class ResourceFactory {

	static final Object create(int id, int size, Object holder) {
		return HandlerFactory.create(id, size, holder);
	}
}
