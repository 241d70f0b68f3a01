package unnamed;

// The values a scene effect sends with each pass (SceneLoader): its textures, colours, vectors and scalars, the
// float arrays of its vertex stride and draw order, the draw's range (matrix, pivot, cullMode, light: first vertex,
// vertex count, first index, triangle count) and the renderer that draws it (resources).
class SceneState {
	float depth;
	/**
	 * The Vec3 and SceneColor fields are made with the state, so senders fill them in place; the
	 * arrays, AudioSinks and resources start null.
	 */
	Vec3 rect = new Vec3();
	AudioSink spread;
	AudioSink vertexBase;
	float mode;
	SceneColor clip = new SceneColor();
	Vec3 bounds = new Vec3();
	SceneColor color = new SceneColor();
	Vec3 fog = new Vec3();
	float opacity;
	float shade;
	float tint;
	float flags;
	float[] vertexStride;
	float[] order;
	Window resources;
	int matrix;
	int pivot;
	int cullMode;
	int light;
	float scaleX;
	float scaleY;
}
