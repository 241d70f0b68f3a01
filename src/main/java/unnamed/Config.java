package unnamed;

// A field bag: the server connection (Factory.connect) keeps its outgoing stream cipher in setting, handle and key.
class Config {
	Object renderer;
	Object textures;
	// the entries of the tables ByteStreamUtil.initBuffers makes
	static int capacity;
	Object handle;
	Object key;
	Object setting;
}
