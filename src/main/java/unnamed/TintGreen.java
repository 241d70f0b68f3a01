package unnamed;

// A field bag (see /tmp/notes/chain.md): a particle kind's settings (Projectile); tintG: the green change a ms.
class TintGreen extends FadeTiming {
	int tintG;
}
