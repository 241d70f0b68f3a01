package unnamed;

// The rasterizer's settings as one of its casts sees them (a field bag).
class RenderSettings {
	boolean visible;
	boolean depthBufferEnabled;
	boolean depthTest;
	boolean depthWrite;
	boolean depthWriteEnabled;
	boolean enabled;
	int textureSize;
}
