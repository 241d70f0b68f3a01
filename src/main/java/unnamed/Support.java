package unnamed;

// A field bag: a particle kind's terrain rules (Projectile); grounded: it dies below level 0.
class Support extends TextCodec {
	/**
	 * False by default, so a new kind is not grounded until set.
	 */
	boolean grounded;
}
