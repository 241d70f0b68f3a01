package unnamed;

// A field bag: a particle kind's settings (Projectile); an emitter's heading x.
class Heading extends RangeLimits {
	/**
	 * Starts at 0 until the kind's settings assign it.
	 */
	int x;
}
