package unnamed;

final class Decoder {

	/** Attaches a data payload to a decoder instance.
	 */
	static final Object attachPayload(Object decoder, byte[] payload) {
		((ComponentHolder) decoder).f_2 = new CacheEntry(decoder);
		((ByteBuffer2) decoder).j_2 = payload;
		return decoder;
	}
}
