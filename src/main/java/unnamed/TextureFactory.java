package unnamed;

// Keeps generated texture bytes for later (TextureSet, AnimatedTerrain): as they are, or where soft is set, as bytes
// the garbage collector may let go of. Decompressor.getBytes gives them back.
final class TextureFactory {
	static final Object create(byte guard, boolean soft, byte[] bytes) {
		if (soft) {
			// Callers must handle a SoftReference as well as a plain byte[].
			return new java.lang.ref.SoftReference<byte[]>(bytes);
		}
		return bytes;
	}
}
