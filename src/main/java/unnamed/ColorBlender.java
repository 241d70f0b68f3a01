package unnamed;

final class ColorBlender {

	// Mixes rgb toward fogColor by fog / 255 and puts alpha in the top byte.
	static final int blend(int alpha, int rgb, float fog, int fogColor) {
		// The fog is truncated toward zero, so any fog below 1 leaves rgb as it is.
		int weight = (int) fog;
		if (weight <= 0) {
			return alpha << 24 | rgb & 0xffffff;
		}
		if (weight > 255) {
			weight = 255;
		}
		int keep = 255 - weight;
		// Red and blue are scaled together in one int and green on its own. The masks keep each
		// channel's product shifted up by 8. keep + weight = 255, so each channel sum fits in a
		// byte. For example, weight 255 gives about fogColor, each channel times 255/256.
		int mixed = (((rgb & 0xff00ff) * keep & ~0xff00ff | (rgb & 0xff00) * keep & 0xff0000) >>> 8)
				+ (((fogColor & 0xff00ff) * weight & ~0xff00ff | (fogColor & 0xff00) * weight & 0xff0000) >>> 8);
		return alpha << 24 | mixed & 0xffffff;
	}
}
