package unnamed;

// A field bag (see /tmp/notes/chain.md): a particle kind's settings (Projectile); fadeStart: the age up to which the colour changes.
class FadeTiming extends CodeBuffer {
	int fadeStart;
}
