package unnamed;

// A field bag: a particle kind's settings (Projectile); gravityEnd: the age up to which gravity pulls.
class GravityTiming extends Gravity {
	/**
	 * Compared with a particle's age; once the age passes it, gravity stops pulling.
	 */
	int gravityEnd;
}
