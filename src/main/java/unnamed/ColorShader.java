package unnamed;

// Another name for ColorBlender.blend.
final class ColorShader {

	static final int shade(int alpha, int rgb, float fog, int fogColor) {
		// This gives the same result as ColorBlender.blend for every input.
		return ColorBlender.blend(alpha, rgb, fog, fogColor);
	}
}
