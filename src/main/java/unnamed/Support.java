package unnamed;

// A field bag (see /tmp/notes/chain.md): a particle kind's terrain rules (Projectile); grounded: it dies below level 0.
class Support extends TextCodec {
	boolean grounded;
}
