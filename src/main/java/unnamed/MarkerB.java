package unnamed;

// A field bag (see /tmp/notes/chain.md): below ResourceRef, above SpanRenderer.
class MarkerB extends ResourceRef {
	Object markerB;
	// a shader binding's parameter (StateBinder)
	Object name;
}
