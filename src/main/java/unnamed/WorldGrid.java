package unnamed;

// The world's tile grid (levels x rows x columns); other areas add the names they reach it by.
class WorldGrid extends Host {
	/**
	 * Holds the same levels x rows x columns array as grid and cells.
	 */
	Object slots;
	// the same grid under the names OcclusionCuller and Projectile reach it by
	Object grid;
	Object cells;
}
