package unnamed;

final class Hasher {

	// the bytes a string takes in a buffer (one a char) plus extra: writeString's zero byte and what is written with it
	static final int hash(int extra, String text) {
		// There is no null check, so a null text throws. For example, "abc" with extra 1 gives 4.
		return text.length() + extra;
	}

	// Whether a texture definition's flags ask for true-colour pixels (bit 0).
	static final boolean hasFlag(boolean guard, int flags) {
		// guard is ignored; flags 5 gives true, and flags 4 gives false.
		return (flags & 1) != 0;
	}

	// Whether a texture of this shader kind is drawn without blending (TerrainTile).
	static final boolean isOpaque(boolean guard, byte shaderType) {
		throw new UnsupportedOperationException(); // the code does not show which shader kinds blend
	}
}
