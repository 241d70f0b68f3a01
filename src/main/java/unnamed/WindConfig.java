package unnamed;

// A field bag: a particle kind's settings (Projectile); windField: -1 without wind.
class WindConfig extends Falloff {
	/**
	 * Zero by default, not -1, so a kind must set -1 to have no wind.
	 */
	int windField;
}
