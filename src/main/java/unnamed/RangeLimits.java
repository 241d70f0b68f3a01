package unnamed;

// A field bag (see /tmp/notes/chain.md): a particle kind's settings (Projectile); minIndex: the lowest level it may reach, -1 its own.
class RangeLimits extends GravityTiming {
	int minIndex;
}
