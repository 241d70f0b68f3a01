package unnamed;

// A field bag: the rasterizer's view of its target, below CacheFactory.
class RenderSurface extends CacheFactory {
	Object slots;
	Object dimensions;
	Object state;
}
