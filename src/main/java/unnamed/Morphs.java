package unnamed;

final class Morphs {
	// The definition an object turns into in the current state (MapScene): the code does not show how the state picks
	// it, so it fails when reached.
	static Object resolve(Object definition, boolean flag, Object state) {
		throw new UnsupportedOperationException();
	}
}
