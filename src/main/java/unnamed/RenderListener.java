package unnamed;

// Told each time the renderer has presented a frame (guard: the callers' dummy value).
interface RenderListener {
	void onPresent(byte guard);
}
