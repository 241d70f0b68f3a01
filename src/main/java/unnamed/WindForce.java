package unnamed;

// A field bag (see /tmp/notes/chain.md): a particle kind's settings (Projectile); windPower: the power the wind adds a ms.
class WindForce extends Wind {
	int windPower;
}
