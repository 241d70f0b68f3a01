package unnamed;

// A field bag: InputBinder only compares an object's class with it.
class Host extends SpanRenderer {
	// the world (see World): the renderer it is drawn on
	Object source;
	// a shader binding's session (StateBinder: a Bridge)
	Object session;
}
