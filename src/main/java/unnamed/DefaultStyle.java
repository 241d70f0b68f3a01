package unnamed;

// The base of ErrorDispatcher; layout: the style CubeFaceLoader lays a texture out with.
class DefaultStyle {
	static Object layout;
}
