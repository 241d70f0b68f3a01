package unnamed;

// A field bag (see /tmp/notes/chain.md): a particle kind's settings (Projectile); windField: -1 without wind.
class WindConfig extends Falloff {
	int windField;
}
