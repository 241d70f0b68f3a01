/*
 * Tests the noise and texel generators. Volumes are checked for being the same for the same seed
 * and for staying within the octave amplitudes. The Perlin grid fill is checked for writing every
 * index exactly once. The texel and map generators are checked for the ranges and pairing of their
 * two bytes per texel, and the pixel blur for how it spreads and wraps.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class NoiseTest {

	/**
	 * Builds a 32 x 32 x 4 volume whose permutation is seeded from seed; only the octave count,
	 * scale and decay vary between calls.
	 */
	private static byte[] volume(int seed, int octaves, float scale, float decay) {
		return NoiseGenerator.generateNoise(32, 32, 4, octaves, NoiseTable.seedPermutation(new ComponentHolder(), seed),
				4.0F, 4.0F, 16.0F, scale, decay);
	}

	@Test
	void sameSeedGivesSameVolumeAndAnotherSeedAnother() {
		byte[] volume = volume(419684, 8, 0.5F, 0.6F);
		// One byte per cell: 32 * 32 * 4 = 4096.
		assertEquals(32 * 32 * 4, volume.length);
		assertArrayEquals(volume, volume(419684, 8, 0.5F, 0.6F));
		assertFalse(Arrays.equals(volume, volume(5, 8, 0.5F, 0.6F)));
	}

	@Test
	void volumeValuesStayWithinTheOctaveAmplitudesAroundTheMiddle() {
		// octaves of 0.25 * 127 and half that: every value within 127 +- 48
		int min = 255, max = 0;
		for (byte value : volume(7, 2, 0.25F, 0.5F)) {
			min = Math.min(min, value & 255);
			max = Math.max(max, value & 255);
		}
		assertTrue(min >= 127 - 48 && max <= 127 + 48, min + ".." + max);
		// A spread of more than 24 rules out a flat volume that would pass the bounds check
		// trivially.
		assertTrue(max - min > 24, min + ".." + max);
		// A null permutation must make generateNoise throw IllegalStateException.
		assertThrows(IllegalStateException.class, () -> NoiseGenerator.generateNoise(4, 4, 1, 1, null, 1F, 1F, 1F, 1F, 1F));
	}

	@Test
	void perlinSubclassWritesEveryTexelOnce() {
		int[] writes = new int[8 * 8 * 2];
		// The anonymous subclass counts writes by index instead of storing samples; the array is
		// sized to the 8 x 8 x 2 grid filled below.
		new PowerDecayFilter(12, 5, 16, 2, 2, 0.45F) {
			@Override
			void writeSample(int index, byte sample) {
				writes[index]++;
			}
		}.fillGrid(8, 8, 2);
		// A count of exactly one everywhere catches both a skipped index and one written twice.
		for (int count : writes)
			assertEquals(1, count);
	}

	@Test
	void texelGeneratorsFillTwoBytesPerTexelInTheirRange() {
		byte[][] wide = { new BlurFilter().generate(16, 16, 2), new SampleBuffer2().render(16, 16, 2) };
		for (byte[] texels : wide) {
			assertEquals(16 * 16 * 2 * 2, texels.length);
			for (int i = 0; i < texels.length; i += 2) {
				// Both bytes of a texel are equal and lie in 127..254.
				assertEquals(texels[i], texels[i + 1]);
				assertTrue((texels[i] & 255) >= 127 && (texels[i] & 255) <= 254);
			}
		}
		byte[] map = new ByteMapBuffer().allocate(16, 16, 2);
		byte[] image = new ByteImageBuilder().generatePixels(16, 16, 2);
		boolean varies = false;
		for (int i = 0; i < map.length; i += 2) {
			assertEquals(map[i], map[i + 1]);
			assertTrue(map[i] >= 0 && map[i] <= 23);
			// The image's first byte is always -1 (0xff), and its second copies the map's, which
			// lies in 0..23.
			assertEquals(-1, image[i]);
			assertEquals(map[i + 1], image[i + 1]);
			varies |= map[i] != map[0];
		}
		// At least one texel must differ from the first, so a constant map fails.
		assertTrue(varies);
	}

	@Test
	void pixelBlurSpreadsOnePixelToItsEightNeighboursWrapping() {
		int[] pixels = new int[8 * 8];
		pixels[0] = 0x09121b2d; // each channel a multiple of 9
		int[] blurred = new PixelBlur(8, 8, pixels, true).getPixels();
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++) {
				// The 3 x 3 block around 0,0 wraps to column 7 and row 7. Each of those nine
				// pixels gets a ninth of each channel: 9, 18, 27, 45 become 1, 2, 3, 5.
				boolean near = (x <= 1 || x == 7) && (y <= 1 || y == 7);
				assertEquals(near ? 0x01020305 : 0, blurred[y * 8 + x], x + "," + y);
			}
	}
}
