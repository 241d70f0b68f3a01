package unnamed;

// The base of Transition; a (StateHelper.queryFlag): the code does not show what it tests, so it fails when reached.
class ResourceLoader2 {
	static boolean a(int check, Object value, Object extra) {
		throw new UnsupportedOperationException();
	}
}
