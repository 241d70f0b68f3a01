package unnamed;

// A field bag (see /tmp/notes/chain.md): a particle kind's settings (Projectile); windEnd: the age up to which the wind blows.
class Wind extends WindConfig {
	int windEnd;
}
