package unnamed;

/**
 * definition must be every cast type at once, or init throws ClassCastException.
 */
final class Initializer {
	// readies a new definition before it is decoded: the holders EntityDecoder.decodeObject writes into
	static final void init(byte check, Object definition) {
		((CacheFactory) definition).countHolder = new Buffer2();
		((ComponentHolder) definition).attachment = new RenderState4();
		((ByteBuffer2) definition).link = new HashKey();
		((Attribute) definition).header = new Config3();
	}

	// other name of init for Dispatcher.initWithArray, which has filled the definition's values
	static final void finish(int check, Object definition) {
		// check is narrowed to byte and its upper bits are dropped; init does not read it.
		init((byte) check, definition);
	}
}
