package unnamed;

// A field bag: the server connection (Factory.connect) keeps its outgoing stream cipher in setting, handle and key.
class Config extends Style {
	// a world tile (TileFactory.create): its floor overlay and what stands active on it (OcclusionCuller, Projectile)
	Object overlay;
	Object active;
	// a particle pool's entry (ObjectPool2): its node in the pool's list
	Object range;
	// a path style's colours (MapScene.drawPath)
	Object palette;
	Object renderer;
	// a shader binding's parameter (StateBinder)
	Object source;
	Object textures;
	// the entries of the tables ByteStreamUtil.initBuffers makes
	static int capacity;
	Object handle;
	Object key;
	Object setting;

	static int limit;
	// a pick's result (NativeBatch2.bindState): five values and whether it hit
	int first;
	int second;
	int third;
	int fourth;
	int fifth;
	boolean flagged;
}
