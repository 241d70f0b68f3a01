/*
 * Builds a byte image with two bytes per sample: generatePixels allocates width*height*samples*2
 * bytes, and writeByte stores 0xFF then a scaled value, e.g. val 200 gives 600>>5 = 18.
 */
package unnamed;

final class ByteImageBuilder extends SampleBuffer
{
	
	final byte[] generatePixels(int width, int height, int samples)
	{
		pixels = new byte[width * height * samples * 2];
		fillGrid(width, height, samples);
		return pixels;
	}

	ByteImageBuilder()
	{
		super(8, 5, 8, 8, 2, 0.1F, 0.55F, 3F);
	}

	@Override
	final void writeByte(int index, byte val)
	{
		int algo = index * 2;
		int result = val & 255;
		pixels[algo++] = -1;
		pixels[algo] = (byte)(3 * result >> 5);
	}

	private byte pixels[];
}
