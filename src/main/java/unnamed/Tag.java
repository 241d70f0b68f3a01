package unnamed;

// A map marker as MapScene.collectMarkers gathers it.
class Tag extends BaseEvent {
}
