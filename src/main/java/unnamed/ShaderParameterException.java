package unnamed;

// A shader effect has no parameter of the name asked for (ModelInstance.getParameter): its loading fails.
class ShaderParameterException extends LoadException {

	ShaderParameterException(String name) {
		// The missing parameter's name goes to LoadException unchanged.
		super(name);
	}
}
