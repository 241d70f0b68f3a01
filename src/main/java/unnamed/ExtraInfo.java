package unnamed;

// A field bag: a texture definition's size class as CubeFaceLoader reads it (wide: its cube faces are 64 texels, else 128).
class ExtraInfo {
	/**
	 * Starts false, so a definition that never sets it gets 128-texel faces.
	 */
	boolean wide;
}
