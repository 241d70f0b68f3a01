package unnamed;

// A shader effect has no pass of the name asked for (ModelInstance.getPass).
class ShaderException extends Exception {
}
