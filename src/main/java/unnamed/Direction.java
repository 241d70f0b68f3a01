package unnamed;

// A field bag: a particle kind's settings (Projectile); an emitter's heading z.
class Direction extends Heading {
	int z;
}
