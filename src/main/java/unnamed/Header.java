package unnamed;

// A field bag: a slot entry's header; index -1 while no request for it is out.
class Header {
	/**
	 * Starts at 0, the Java default, so -1 must be set explicitly to mean no request.
	 */
	int index;
	int length;

	static Object e;

	String label;

	// a material's weight of grey in its vertex colours (MeshBuffer, VertexBuffer; the material chain: MaterialBase, MaterialTint)
	byte blendWeight;
}
