package unnamed;

final class GraphicsUtil {
	// Sets the world component's refresh flag (OcclusionCuller.render): the component is a boolean[1] when it has one.
	static void setFlag(Object component, boolean value) {
		// Any other component, null included, is left untouched without an exception.
		if (component instanceof boolean[])
			((boolean[]) component)[0] = value;
	}
}
