package unnamed;

// The guard SoftReferenceUtil.attachSoftReference passes its dummy argument to; it needs no check of its own.
class Checks {

	/**
	 * The body is empty, so a call has no effect whatever the arguments are.
	 */
	static void verify(Object target, int check) {
	}
}
