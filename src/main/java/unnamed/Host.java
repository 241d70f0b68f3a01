package unnamed;

// A field bag (see /tmp/notes/chain.md): InputBinder only compares an object's class with it.
class Host extends SpanRenderer {
	// the world (see World): the renderer it is drawn on
	Object source;
	// a shader binding's session (StateBinder: a Bridge)
	Object session;
}
