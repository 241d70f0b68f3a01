package unnamed;

// A scene effect's view (SceneLoader.createView): its values, the renderer that draws it, and the direction and scale
// of its light (ScaledTarget).
final class View extends SceneState {
	float[] direction = new float[3];
	float scale = 1.0f;

	View(Object effect, Window window) {
		// The window becomes resources; direction starts at zero and scale at 1.
		this.resources = window;
	}
}
