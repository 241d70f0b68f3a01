package unnamed;

// Checks before a renderer starts (validate) and the record check StreamCodec.readRecord makes.
final class Validator {
	// StreamCodec.readRecord: the code does not show how a record is checked, so it fails when reached
	static Object check(int id, byte check, int value) {
		// An unchecked exception reaches readRecord in place of a record.
		throw new UnsupportedOperationException();
	}

	// Loads a renderer's native library through loader (Codes.code): true once it is there. The renderer libraries
	// (jagdx, jaggl) are Java stand-ins on the class path here, with nothing to load.
	static boolean validate(boolean required, String library, Object loader) {
		// required, library and loader are not read, so every caller passes.
		return true;
	}
}
