package unnamed;

// A field bag: a particle kind's settings (Projectile); fadeStart: the age up to which the colour changes.
class FadeTiming extends CodeBuffer {
	/**
	 * Past this age the colour stops changing; the field is 0 until it is set.
	 */
	int fadeStart;
}
