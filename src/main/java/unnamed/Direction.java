package unnamed;

// A field bag (see /tmp/notes/chain.md): a particle kind's settings (Projectile); an emitter's heading z.
class Direction extends Heading {
	int z;
}
