package unnamed;

// A field bag: below RenderSurface.
class InputSource extends RenderSurface {
	Object source;
	Object pixelData;
	Object depthData;

	// readies a new definition before its opcodes are decoded (ResourceCache): the record they fill (OpcodeDispatcher)
	static final void prepare(Object definition, int check) {
		((CacheFactory) definition).current = new StateUpdater2();
	}
}
