/*
 * Makes 3D gradient noise in 12-bit fixed point, where 4096 is 1.0, over an x by y by z grid, and
 * hands values to subclass hooks. The constructor stores the seed, octave count and axis scales,
 * then builds the power-of-two octave table and a seeded permutation table. fillGrid calls
 * beginFill once, then for each cell calls setPixel once per octave and then endFill once.
 * Subclasses can therefore gather a cell's octaves between endFill calls.
 */
package unnamed;

import java.util.Random;

abstract class PerlinNoise {

	private int scaleZ;
	private int seed;
	int count;
	private short[] powTable;
	private int scaleX;
	private short[] perm;
	private int scaleY;
	static int[] gradTable;

	static {
		// Precomputes the fade curve for every 12-bit fraction so the inner loop only does
		// lookups.
		gradTable = new int[4096];

		for (int i = 0; i < 4096; i++)
			gradTable[i] = fade(i);
	}

	final void fillGrid(int x, int y, int z) {
		int[] coordsX = new int[x];
		int[] coordsY = new int[y];
		int[] coordsZ = new int[z];

		// Sample positions are fractions of 4096 across each axis; e.g. x = 4 gives 0, 1024, 2048
		// and 3072.
		for (int i = 0; i < x; i++)
			coordsX[i] = (i << 12) / x;
		for (int i = 0; i < y; i++)
			coordsY[i] = (i << 12) / y;
		for (int i = 0; i < z; i++)
			coordsZ[i] = (i << 12) / z;
		beginFill();
		for (int kz = 0; kz < z; kz++)
			for (int ky = 0; ky < y; ky++)
				for (int kx = 0; kx < x; kx++) {
					// The loop bound is the stored count times a constant, the same bound used to
					// size powTable.
					for (int octave = 0; octave < this.count * 2094871535; octave++) {
						int multiplier = this.powTable[octave] << 12;
						// Each axis's period is its scale times the octave's power of two; it
						// decides where the lattice wraps.
						int period_x = this.scaleX * -184335401 * multiplier >> 12;
						int period_y = this.scaleY * 1228292309 * multiplier >> 12;
						int period_z = this.scaleZ * -307385213 * multiplier >> 12;
						int fx = coordsX[kx] * multiplier >> 12;
						int fy = coordsY[ky] * multiplier >> 12;
						int fz = coordsZ[kz] * multiplier >> 12;
						// Fixed-point lattice position: the bits above the low 12 are the cell
						// index and the low 12 bits are the fraction inside the cell.
						int fx_x = fx * (this.scaleX * -184335401);
						int fy_y = fy * (this.scaleY * 1228292309);
						int fz_z = fz * (this.scaleZ * -307385213);
						int mx = fx_x >> 12;
						int mx_inc = mx + 1;
						int mx_masked = mx & 0xFF;
						int my = fy_y >> 12;
						int my_inc = my + 1;
						int my_masked = my & 0xFF;
						int mz = fz_z >> 12;
						int mz_inc = mz + 1;
						int mz_masked = mz & 0xFF;
						// Once the neighbour index reaches the period it wraps to 0, so the noise
						// tiles every period cells; otherwise it is masked to 0..255 like the base
						// index.
						if (mx_inc >= period_x)
							mx_inc = 0;
						else
							mx_inc &= 255;
						if (my_inc >= period_y)
							my_inc = 0;
						else
							my_inc &= 255;
						if (mz_inc >= period_z)
							mz_inc = 0;
						else
							mz_inc &= 255;
						// Only the in-cell fraction is kept; u, v and w below are the same offsets
						// measured from the far corner (fraction - 4096).
						fx_x &= 4095;
						fy_y &= 4095;
						fz_z &= 4095;
						int fade_x = gradTable[fx_x];
						int fade_y = gradTable[fy_y];
						int fade_z = gradTable[fz_z];
						int u = fx_x - 4096;
						int v = fy_y - 4096;
						int w = fz_z - 4096;
						// Hashes are chained through perm. Base plus hash stays at or below 510,
						// inside the 512-entry table.
						short mz_base = this.perm[mz_masked];
						short mzi_base = this.perm[mz_inc];
						short my_mz = this.perm[my_masked + mz_base];
						short myi_mz = this.perm[my_inc + mz_base];
						short my_mzi = this.perm[my_masked + mzi_base];
						short myi_mzi = this.perm[my_inc + mzi_base];
						// The eight corner gradients are blended along x with fade_x, then along y
						// with fade_y, then along z with fade_z.
						int inner0 = perlin(this.perm[mx_masked + my_mz], fx_x, fy_y, fz_z);
						int outer0 = perlin(this.perm[mx_inc + my_mz], u, fy_y, fz_z);
						int grad0 = outer0 - inner0;
						int pass0ScaledGrad = grad0 * fade_x >> 12;
						int fadeY0 = inner0 + pass0ScaledGrad;
						int inner1 = perlin(this.perm[mx_masked + myi_mz], fx_x, v, fz_z);
						int outer1 = perlin(this.perm[mx_inc + myi_mz], u, v, fz_z);
						int grad1 = outer1 - inner1;
						int pass1ScaledGrad = grad1 * fade_x >> 12;
						int fadeY1 = inner1 + pass1ScaledGrad;
						int fadeYInner = fadeY1 - fadeY0;
						int fadeYOuter = fadeYInner * fade_y >> 12;
						int halfX = fadeY0 + fadeYOuter;
						int inner2 = perlin(this.perm[mx_masked + my_mzi], fx_x, fy_y, w);
						int outer2 = perlin(this.perm[mx_inc + my_mzi], u, fy_y, w);
						int grad2 = outer2 - inner2;
						int pass2ScaledGrad = grad2 * fade_x >> 12;
						int fadeZ0 = inner2 + pass2ScaledGrad;
						int inner3 = perlin(this.perm[mx_masked + myi_mzi], fx_x, v, w);
						int outer3 = perlin(this.perm[mx_inc + myi_mzi], u, v, w);
						int grad3 = outer3 - inner3;
						int pass3ScaledGrad = grad3 * fade_x >> 12;
						int fadeZ1 = inner3 + pass3ScaledGrad;
						int fadeZInner = fadeZ1 - fadeZ0;
						int fadeZOuter = fadeZInner * fade_y >> 12;
						int halfY = fadeZ0 + fadeZOuter;
						int totalYDiff = halfY - halfX;
						int fadedZDiff = totalYDiff * fade_z >> 12;
						// Example: corners blending 100 to 300 at fade 2048 (0.5) give 200.
						int result = halfX + fadedZDiff;
						setPixel(octave, result);
					}
					// Called once per grid cell, after all of that cell's octaves.
					endFill();
				}
	}

	PerlinNoise(int seed, int count, int scaleX, int scaleY, int scaleZ) {
		this.perm = new short[512];
		this.seed = 0;
		this.count = -1632539588;
		this.scaleX = 1008566172;
		this.scaleY = -1819024908;
		this.scaleZ = -895219540;
		this.seed = seed * 386615599;
		this.scaleX = scaleX * -821600281;
		this.scaleY = scaleY * 618985597;
		this.scaleZ = scaleZ * -223804885;
		this.count = count * 1739348751;
		buildPowTable();
		buildPermutation();
	}

	abstract void beginFill();

	abstract void endFill();

	/**
	 * Evaluates 6t^5 - 15t^4 + 10t^3 in 12-bit fixed point. Example: 2048 (0.5) gives x3 = 512, x5
	 * = 16384 and a result of 2048, so 0 maps to 0 and the midpoint to itself.
	 */
	private static final int fade(int x) {
		int x2 = x * x >> 12;
		int x3 = x * x2 >> 12;
		int x4 = (x * 6 - 61440) * x >> 12;
		int x5 = 40960 + x4;
		int fadeVal = x5 * x3 >> 12;
		return fadeVal;
	}

	private final void buildPowTable() {
		// Entry i is 2^i, stored as a short.
		this.powTable = new short[this.count * 2094871535];

		for (int i = 0; i < this.count * 2094871535; i++)
			this.powTable[i] = (short) (int) Math.pow(2.0D, i);
	}

	abstract void setPixel(int octave, int value);

	private static final int perlin(int hash, int x, int y, int z) {
		// The low four bits of the hash pick two of the offsets and their signs. Example: hash 5
		// takes x and z, bit 0 negates x and bit 1 is clear, so the result is z - x.
		int h = hash & 0xF;
		int v = (h < 8) ? x : y;

		int u = (h < 4) ? y : ((h != 12 && h != 14) ? z : x);

		int u2 = v;

		int v2 = u;

		int result = (((h & 0x1) == 0) ? u2 : -u2) + (((h & 0x2) == 0) ? v2 : -v2);

		return result;
	}

	private final void buildPermutation() {
		// Shuffles from the top down with a Random seeded from the stored seed. Each slot j takes
		// a value from index k drawn by RandomUtil with bound j.
		Random random = new Random(this.seed * -228418097);
		for (int index = 0; index < 255; index++)
			this.perm[index] = (short) index;
		for (int i = 0; i < 255; i++) {
			int j = 255 - i;
			int k = RandomUtil.nextInt(j, (byte) 114, random);

			short swap = this.perm[k];

			this.perm[k] = this.perm[j];
			// Each swapped-in value is also written 256 places higher, so lookups past 255 read
			// the same permutation without wrapping.
			this.perm[j + 256] = this.perm[j] = swap;
		}
	}
}
