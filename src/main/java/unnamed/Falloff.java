package unnamed;

// A field bag: a particle kind's settings (Projectile); amount: the alpha change a ms (an emitter's scatter mode).
class Falloff extends TintBlue {
	/**
	 * 0 until set, so a kind that never sets it changes no alpha.
	 */
	int amount;
}
