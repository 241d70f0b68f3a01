package unnamed;

// A field bag: below ResourceRef, above SpanRenderer.
class MarkerB extends ResourceRef {
	Object markerB;
	// a shader binding's parameter (StateBinder)
	Object name;
}
