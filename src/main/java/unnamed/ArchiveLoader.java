package unnamed;

final class ArchiveLoader {

	// the bytes of a one-file group
	static final byte[] loadBytes(Object source, int group, int check) {
		// Always reads file 0 of the group; check is not passed on.
		return DataHolder.fetchBytes(group, 0, source, (byte) -112);
	}

	// another name of loadBytes
	static final byte[] load(Object source, int group, int check) {
		return loadBytes(source, group, check);
	}

	// Noise of width x height (rows of height, columns of width), values 0..4095 in steps of 16: octaves of Perlin
	// noise from seed, octave i weighted by persistence^i (PowerDecayFilter), on a grid of scaleX x scaleY cells
	// (RenderEffect's noise table). guard and flag are the caller's.
	static final int[][] generateNoise(int seed, int octaves, byte guard, final int width, int height, float persistence, boolean flag, int scaleX, int scaleY) {
		// Indexed [row][column]: with width 4, offset 5 lands at row 1, column 1.
		final int[][] noise = new int[height][width];
		new PowerDecayFilter(seed, octaves, scaleX, scaleY, 1, persistence) {
			@Override
			void writeSample(int offset, byte sample) {
				// The sample is read unsigned and shifted by four, so 255 becomes 4080.
				noise[offset / width][offset % width] = (sample & 255) << 4;
			}
		}.fillGrid(width, height, 1);
		return noise;
	}
}
