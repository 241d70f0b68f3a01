package unnamed;

final class Resolver {

	static final Object resolve(int check, Object target) {
		return target;
	}
}
