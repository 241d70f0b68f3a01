package unnamed;

class RenderState extends ListNode {
	int sampleCount;
	int stride;
	boolean locked;
	byte mode = (byte) 5;
	int offset;
	int length;
	int capacity;
	int flags;

	// A particle's position (world units << 12), colour (alpha in the top byte), gravity drift, mass, level.
	int x;
	int y;
	int z;
	int colour;
	int drift;
	int mass;
	boolean sticky;
	int level;

	protected RenderState() {
	}

	// Tests the particle against the world's terrain and queues it to draw (Projectile).
	void checkTerrain(Object world, LineRasterizer renderer, long time) {
	}

	// Leaves the entry's particle list (BaseRange links).
	final void applyChange() {
		unlink();
	}

	// Leaves the pool's draw list (ListNode links).
	final void onDetach() {
		unlink2();
	}
}
