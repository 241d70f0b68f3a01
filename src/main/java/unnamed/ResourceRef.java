package unnamed;

// A field bag: below RenderSource.
class ResourceRef extends RenderSource {
	Object resource;
	// a shader binding's matrix (StateBinder)
	Object uniform;
	Object config;
	Object settings;
	Object queue;

	Object counters;

	Object stream;

	int hashValue;
}
