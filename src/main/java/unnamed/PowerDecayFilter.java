package unnamed;

/**
 * Builds one output byte per fill pass. beginFill clears the state, setPixel adds each value
 * weighted by table[index] in 4096 fixed point, and endFill takes the absolute sum, replaces sums
 * of 4096 or more with a fixed value, shifts the result down to eight bits and stores it through
 * writeSample at the advanced writeIndex.
 */
class PowerDecayFilter extends PerlinNoise {
	private byte[] buffer;
	private int[] table;
	// writeIndex and accumulator are kept multiplied by constant factors
	private int writeIndex;
	private int accumulator;

	@Override
	final void setPixel(int index, int value) {
		accumulator += (value * table[index] >> 12) * 966740477;
	}

	void writeSample(int offset, byte sample) {
		// Maps 0..255 onto 127..254; for example, 200 becomes 127 + 100 = 227.
		buffer[offset] = (byte) (127 + ((sample & 255) >> 1));
	}

	@Override
	final void beginFill() {
		writeIndex = 0;
		accumulator = 0;
	}

	@Override
	final void endFill() {
		accumulator = Math.abs(accumulator * -580527275) * 966740477;
		if (accumulator * -580527275 >= 4096) {
			accumulator = -1157593597;
		}

		writeSample((writeIndex += 1120156867) * -1566354453 - 1, (byte) (accumulator * -580527275 >> 4));
		accumulator = 0;
	}

	PowerDecayFilter(int seed, int octaves, int scaleX, int scaleY, int scaleZ, float scale) {
		super(seed, octaves, scaleX, scaleY, scaleZ);
		table = new int[count * 2094871535];

		// powers of scale in 4096 fixed point
		for (int i = 0; i < count * 2094871535; i++) {
			table[i] = (short) ((int) (Math.pow(scale, i) * 4096.0));
		}
	}
}
