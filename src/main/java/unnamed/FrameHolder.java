package unnamed;

// A field bag: an object seen through a cast to reach its frames (TextureCache: ModelInfo; RenderStateBinder: Object[]).
class FrameHolder {
	/**
	 * Holds ModelInfo frames or an Object[], so each reader casts to the kind it stored.
	 */
	Object frames;
}
