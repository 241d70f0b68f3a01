package unnamed;

// Bytes of texture holders (getBytes, unpack) and the setup StreamCodec.readRecord calls.
final class Decompressor {
	// StreamCodec.readRecord: the code does not show what it sets up, so it fails when reached
	static void setup(int check) {
		throw new UnsupportedOperationException();
	}

	// The bytes a TextureFactory holder keeps (null once a soft holder's bytes were let go of).
	static final byte[] getBytes(Object holder, byte guard, boolean unused) {
		// The collector may have cleared a Reference holder, which then gives null. Callers must
		// check for it.
		if (holder instanceof java.lang.ref.Reference) {
			return (byte[]) ((java.lang.ref.Reference<?>) holder).get();
		}
		// Any other holder must be a byte[]. A null holder comes back as null.
		return (byte[]) holder;
	}

	// other name of getBytes (AnimatedTerrain)
	static final byte[] unpack(Object holder, byte guard, boolean unused) {
		return getBytes(holder, guard, unused);
	}
}
