package unnamed;

// A node of the emitter ring a particle pool keeps (Projectile).
class RingNode extends LinkedNode {
	RingNode next;
}
