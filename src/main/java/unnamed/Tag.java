package unnamed;

// A map marker as MapScene.collectMarkers gathers it.
class Tag extends BaseEvent {
	// a shader binding's parameter (StateBinder)
	Object tag;
}
