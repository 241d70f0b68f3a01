/*
 * Fills a grid with two bytes per cell for PowerDecayFilter, using fixed parameters.
 */
package unnamed;

final class BlurFilter extends PowerDecayFilter {
	private byte[] buffer2;

	BlurFilter()
	{
		super(12, 5, 16, 2, 2, 0.45F);
	}

	@Override
	final void writeSample(int index, byte value)
	{
		// Maps 0..255 to 127..254 and stores it in both bytes; e.g. 200 gives 227.
		int pos = index * 2;
		byte sample = (byte)(127 + ((value & 0xff) >> 1));
		buffer2[pos++] = sample;
		buffer2[pos] = sample;
	}

	final byte[] generate(int width, int height, int depth)
	{
		// Must exist before fillGrid, since writeSample writes into it.
		buffer2 = new byte[width * height * depth * 2];
		fillGrid(width, height, depth);
		return buffer2;
	}
}
