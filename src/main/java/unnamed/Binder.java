package unnamed;

// The hook HolderView.bindValue calls with the key of a bound value; the first commit gives it no body.
class Binder {

	/**
	 * The body is empty, so any key or entries leave everything unchanged.
	 */
	static void bind(String key, Object entries, int check) {
	}
}
