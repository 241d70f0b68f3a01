package unnamed;

// A field bag: below RenderSurface.
class InputSource extends RenderSurface {
	Object source;
	Object pixelData;
	Object depthData;

	// readies a new definition before its opcodes are decoded (ResourceCache): the record they fill (OpcodeDispatcher),
	// and the record MapScene draws an object definition from (Wrapper.def), which no opcode fills: no map sprite model
	// and no map marker (-1 each, modelId read * -1396347177, highlightColor * 1193790335)
	static final void prepare(Object definition, int check) {
		((CacheFactory) definition).current = new StateUpdater2();
		// This record is built here because no opcode writes it, so skipping this leaves def
		// unset.
		FootprintY map = new FootprintY();
		// Both fields are stored encoded; a plain -1 here would not read back as -1.
		map.modelId = -1 * 691758311;
		map.highlightColor = -1 * 1161032831;
		((Wrapper) definition).def = map;
	}
}
