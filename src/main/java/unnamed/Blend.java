package unnamed;

final class Blend {
	// A 16-bit HSL colour (Palette's index: hue 6 bits, saturation 3, lightness 7) from lightness and saturation 0..255
	// and hue 0..65535 (0..255 in 8.8 fixed point), as MapScene.shadeTiles averages them.
	static int blend(int lightness, byte guard, int saturation, int hue) {
		// Example: hue 0x8000, saturation 255, lightness 255 gives 32768 + 896 + 127 = 33791.
		return (hue >> 10 & 63) << 10 | (saturation >> 5 & 7) << 7 | (lightness >> 1 & 127);
	}
}
