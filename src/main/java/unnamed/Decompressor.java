package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class Decompressor {
	static void setup(int check) {
		throw new UnsupportedOperationException();
	}

	// The bytes a TextureFactory holder keeps (null once a soft holder's bytes were let go of).
	static final byte[] getBytes(Object holder, byte guard, boolean unused) {
		if (holder instanceof java.lang.ref.Reference) {
			return (byte[]) ((java.lang.ref.Reference<?>) holder).get();
		}
		return (byte[]) holder;
	}

	// other name of getBytes (AnimatedTerrain)
	static final byte[] unpack(Object holder, byte guard, boolean unused) {
		return getBytes(holder, guard, unused);
	}
}
