package unnamed;

// Wraps a node for TextCodec.wrapChecked; MapScene reads the node back as def.
class Wrapper {
	Object def;

	Wrapper(Object def) {
		this.def = def;
	}
}
