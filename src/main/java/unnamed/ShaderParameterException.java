package unnamed;

// A shader effect has no parameter of the name asked for (ModelInstance.getParameter).
class ShaderParameterException extends Exception {
}
