package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class Validator {
	static Object check(int id, byte check, int value) {
		throw new UnsupportedOperationException();
	}

	// Loads a renderer's native library through loader (Codes.code): true once it is there. The renderer libraries
	// (jagdx, jaggl) are Java stand-ins on the class path here, with nothing to load.
	static boolean validate(boolean required, String library, Object loader) {
		return true;
	}
}
