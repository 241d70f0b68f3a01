package unnamed;

// A field bag: a texture definition's flags (TextureCache).
class ModelInfo {
	int flags;
	// an object definition's map sprite model (MapScene), -1 none
	int modelId;
}
