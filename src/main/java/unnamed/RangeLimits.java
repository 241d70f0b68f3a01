package unnamed;

// A field bag: a particle kind's settings (Projectile); minIndex: the lowest level it may reach, -1 its own.
class RangeLimits extends GravityTiming {
	/**
	 * Starts 0, not -1. Set it to -1 for a kind to use its own level.
	 */
	int minIndex;
}
