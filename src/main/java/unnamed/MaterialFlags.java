package unnamed;

// A field bag (world): a texture definition's flag the terrain reads.
class MaterialFlags {
	boolean disableTexture;
}
