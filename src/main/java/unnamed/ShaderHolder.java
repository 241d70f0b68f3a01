package unnamed;

// A field bag: a shader batch's effect (RenderStateBinder: a Driver).
class ShaderHolder {
	/**
	 * Typed Object, so users cast shader back to the effect; null until set.
	 */
	Object shader;
}
