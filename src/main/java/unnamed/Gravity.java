package unnamed;

// A field bag (see /tmp/notes/chain.md): a particle kind's settings (Projectile); gravityField: -1 without gravity.
class Gravity extends WindForce {
	int gravityField;
}
