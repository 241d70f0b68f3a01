package unnamed;

// A field bag: a particle kind's terrain rules (Projectile); enabled: it dies outside its level band.
class TerrainRules extends Support {
	/**
	 * Separate from Support's grounded; both flags start false.
	 */
	boolean enabled;
}
