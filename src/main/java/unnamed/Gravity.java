package unnamed;

// A field bag: a particle kind's settings (Projectile); gravityField: -1 without gravity.
class Gravity extends WindForce {
	/**
	 * -1 marks a kind without gravity; check for it before applying gravity.
	 */
	int gravityField;
}
