package unnamed;

// A cache node of a light's terrain mesh (TerrainShadeMesh): its payload holds the vertex index (Registry.wrap).
class ShadedVertex extends LinkedBase {
	/**
	 * Typed Object, so readers cast payload back; null until set.
	 */
	Object payload;
}
