package unnamed;

// A field bag: a particle kind's settings (Projectile); tintB: the blue change a ms.
class TintBlue extends TintGreen {
	/**
	 * Zero by default, so a kind that never sets it keeps its blue unchanged.
	 */
	int tintB;
}
