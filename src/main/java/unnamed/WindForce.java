package unnamed;

// A field bag: a particle kind's settings (Projectile); windPower: the power the wind adds a ms.
class WindForce extends Wind {
	/**
	 * Zero by default, so the wind adds nothing until this is set.
	 */
	int windPower;
}
