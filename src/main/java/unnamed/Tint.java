package unnamed;

final class Tint {
	// An HSL colour with its lightness scaled by scale / 128 and kept in 2..126 (-1, no colour, stays -1).
	static int shade(int hsl, int scale, byte guard) {
		if (hsl == -1)
			return -1;
		// E.g. lightness 100 at scale 64 gives 50; at scale 256 it gives 200, which is clamped to
		// 126.
		int lightness = (hsl & 127) * scale >> 7;
		if (lightness < 2)
			lightness = 2;
		else if (lightness > 126)
			lightness = 126;
		return (hsl & 0xff80) + lightness;
	}
}
