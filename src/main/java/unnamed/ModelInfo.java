package unnamed;

// A field bag: a texture definition's flags (TextureCache).
class ModelInfo {
	int flags;
}
