package unnamed;

// The free-list cursor of released particles (Projectile.release_): stored * -446004465.
final class SlotCounter {
	/**
	 * Zero stays zero under the multiplier, so an unset cursor reads as zero.
	 */
	static int cursor;
}
