package unnamed;

final class Resolver {

	/**
	 * Hands target back unchanged; check is not read.
	 */
	static final Object resolve(int check, Object target) {
		return target;
	}

	// an entry by index in a type table (VmOps.pushLength): the code does not show how it is found, so it fails when reached
	static final Object resolve(int check, int index, Object table) {
		throw new UnsupportedOperationException();
	}
}
