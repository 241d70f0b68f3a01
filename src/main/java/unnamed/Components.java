package unnamed;

final class Components {
	// Ends the reading of a map area (MapScene.loadScene): nothing is left to do once its rectangles are in.
	static void finish(Object area, int guard) {
	}
}
