package unnamed;

// The loader the renderers' native libraries are loaded through (Validator.validate): the class loader of the program.
final class Codes {
	static Object code(int id) {
		// The id is not read, so every id gives the same loader.
		return Codes.class.getClassLoader();
	}
}
