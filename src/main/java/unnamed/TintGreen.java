package unnamed;

// A field bag: a particle kind's settings (Projectile); tintG: the green change a ms.
class TintGreen extends FadeTiming {
	/**
	 * Zero by default, so a kind that never sets it keeps its green unchanged.
	 */
	int tintG;
}
