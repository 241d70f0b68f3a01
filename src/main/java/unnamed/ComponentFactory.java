package unnamed;

// Like HandlerFactory.create: hands back the holder it is given; the two names come from the caller.
final class ComponentFactory {

	static final Object create(Object holder, int id, String name, String value) {
		// id, name and value are not read.
		return holder;
	}
}
