package unnamed;

final class Lookup {
	// The sprite set of a model id (MapScene.drawObjects): the code does not show where it comes from, so it fails when reached.
	static Object lookup(Object definitions, int id, int guard) {
		throw new UnsupportedOperationException();
	}
}
