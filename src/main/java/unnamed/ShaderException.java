package unnamed;

// A shader effect has no pass of the name asked for (ModelInstance.getPass): its loading fails.
class ShaderException extends LoadException {

	ShaderException(String name) {
		// The missing pass's name goes to LoadException unchanged.
		super(name);
	}
}
