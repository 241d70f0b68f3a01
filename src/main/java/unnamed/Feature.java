package unnamed;

final class Feature {
	// Loads the force model of the id before Projectile reads it: the code does not show from where, so it fails when reached.
	static void preload(int guard, int id) {
		throw new UnsupportedOperationException();
	}
}
