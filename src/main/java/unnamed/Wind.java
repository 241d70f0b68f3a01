package unnamed;

// A field bag: a particle kind's settings (Projectile); windEnd: the age up to which the wind blows.
class Wind extends WindConfig {
	/**
	 * Zero by default, which means no age at which the wind blows.
	 */
	int windEnd;
}
