package unnamed;

// A field bag: above Model, below Mesh.
class Animation extends Mesh {
	Object buffer;
	Object link;
	Object head;
	Object sequence;

	// readies a definition before EntityDecoder decodes it: Initializer.init under another name
	static void prepare(Object definition, boolean flag) {
		// flag is ignored, so this does the same as Initializer.init with a zero guard.
		Initializer.init((byte) 0, definition);
	}
	// the node Registry.wrap made
	Object node;
}
