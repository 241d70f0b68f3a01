package unnamed;

// The 65536-entry colour table: index bits 10-15 hue, 7-9 saturation, 0-6 lightness; entries are 0xRRGGBB.
class Palette {
	// the frame index ObjectFieldSetter.setFrameIndex gives an object's palette (Palette used as a field bag)
	short frameIndex;
	// a tile's wall along x (OcclusionCuller): its height, negative while the occlusion grid is being built
	short flags;
	// a texture's average colour (HSL; MapScene)
	int seed;
	/**
	 * 65536 entries covers every index of 16 bits: 64 hues x 8 saturations x 128 lightnesses.
	 */
	static int[] colours = new int[65536];
	/**
	 * colours, colors, entries and rgbTable are one array; a write through any name shows in all
	 * four.
	 */
	static int[] colors = colours;
	static int[] entries = colours;
	static int[] rgbTable = colours;

	static {
		// Runs once, when the class is first initialized, before any alias can be read.
		for (int index = 0; index < 65536; index++) {
			// The +0.5 puts each of the 64 hue steps at the centre of its band: step 0 gives
			// 0.0078, step 63 gives 0.9922.
			float hue = ((index >> 10 & 63) + 0.5F) / 64.0F;
			// Saturation is also centred in its 8 steps, so it is never exactly 0: step 0 gives
			// 0.0625, step 7 gives 0.9375.
			float saturation = ((index >> 7 & 7) + 0.5F) / 8.0F;
			// Lightness has no +0.5 and divides by 127, so it reaches both ends: index 0 is black
			// (0x000000), index 127 is white (0xFFFFFF).
			float lightness = (index & 127) / 127.0F;
			colours[index] = toRgb(hue, saturation, lightness);
		}
	}

	/**
	 * Converts HSL with all inputs in 0..1 to a packed 0xRRGGBB int; the top byte is always 0.
	 */
	private static int toRgb(float hue, float saturation, float lightness) {
		// high is the upper bound of the channel values; below half lightness it scales with
		// lightness, above it moves toward 1.
		float high = lightness < 0.5F ? lightness * (1.0F + saturation) : lightness + saturation - lightness * saturation;
		// low mirrors high around lightness, so (low + high) / 2 always equals lightness.
		float low = 2.0F * lightness - high;
		// Red samples a third of a turn ahead of the hue and blue a third behind; channel wraps
		// these back into 0..1.
		int red = channel(low, high, hue + 1.0F / 3.0F);
		int green = channel(low, high, hue);
		int blue = channel(low, high, hue - 1.0F / 3.0F);
		// Each channel is clamped to 0..255, so the shifts never spill into a neighbouring byte.
		return red << 16 | green << 8 | blue;
	}

	/**
	 * hue can arrive anywhere from about -0.33 to 1.33; one add or subtract of 1 is enough to
	 * bring it into 0..1.
	 */
	private static int channel(float low, float high, float hue) {
		if (hue < 0.0F) hue += 1.0F;
		if (hue > 1.0F) hue -= 1.0F;
		float value;
		// Below 1/6 the value ramps from low up to high; up to 1/2 it stays high; up to 2/3 it
		// ramps back down; after that it stays low.
		if (hue * 6.0F < 1.0F) value = low + (high - low) * 6.0F * hue;
		else if (hue * 2.0F < 1.0F) value = high;
		else if (hue * 3.0F < 2.0F) value = low + (high - low) * (2.0F / 3.0F - hue) * 6.0F;
		else value = low;
		// +0.5 rounds to the nearest step instead of truncating: 0.5 gives 128, not 127.
		int result = (int) (value * 255.0F + 0.5F);
		// The clamp keeps float error from yielding 256 or -1 at the ends of the range.
		return result < 0 ? 0 : result > 255 ? 255 : result;
	}
}
