/*
 * Reads a two-channel filter description from a byte stream and turns it into polynomial
 * coefficients. Each channel has up to four second-order stages, each with start and end frequency
 * and damping, and a fraction between 0 and 1 picks the point between them. Call readParameters
 * first, then computeCoefficients per channel. Results go into static float and 16.16 fixed-point
 * arrays that every instance shares, so each call overwrites the last result for that channel.
 */
package unnamed;

final class IirFilter {

	private static float[][] stateCoeffs = new float[2][8];
	int[] order;
	static int[][] fixedCoeffs = new int[2][8];
	static int masterGainFixed;
	private int[][][] rawLevels;
	private static float masterGain;
	private int[][][] rawFreqs;
	private int[] levels;

	private final float interpolateFreq(int channel, int stage, float fraction) {
		float baseFreq = this.rawFreqs[channel][0][stage];
		float topFreq = this.rawFreqs[channel][1][stage];
		float interpolated = baseFreq + fraction * (topFreq - baseFreq);
		// raw/8192 is a pitch in octaves. Example: start 8192, end 24576 and fraction 0.5 give
		// 16384, which is 2 octaves, or about 130.8 Hz.
		return freqToRadians(0.00012207031F * interpolated);
	}

	IirFilter() {
		this.order = new int[2];
		this.rawLevels = new int[2][2][4];
		this.levels = new int[2];
		this.rawFreqs = new int[2][2][4];
	}

	/**
	 * Turns octaves above 32.703197 Hz into an angle per sample, pi*f/11025, which is 2*pi*f at a
	 * 22050 Hz rate. Example: 1.0 gives 65.41 Hz, or about 0.01864 rad.
	 */
	private static final float freqToRadians(float freq) {
		float hz = 32.703197F * (float) Math.pow(2.0D, freq);
		return hz * 3.1415927F / 11025.0F;
	}

	private final float interpolateDamping(int channel, int stage, float fraction) {
		float baseDamp = this.rawLevels[channel][0][stage];
		float topDamp = this.rawLevels[channel][1][stage];
		float attenDb = baseDamp + fraction * (topDamp - baseDamp);
		// raw*100/65536 is an attenuation in dB, and the result is r = 1 - 10^(-dB/20). Example:
		// raw 65536 gives 100 dB and r = 0.99999, so values near 1 mean less damping.
		return 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * attenDb) / 20.0F);
	}

	final int computeCoefficients(int channel, float fraction) {
		if (channel == 0) {
			float levelDb = this.levels[0] + (this.levels[1] - this.levels[0]) * fraction;
			// Only channel 0 sets the shared gain: raw*200/65536 dB of cut, so raw 0 gives gain
			// 1.0 (fixed 65536) and raw 32768 gives 1e-5 (fixed 0).
			masterGain = (float) Math.pow(0.1D, 0.0030517578F * levelDb / 20.0F);
			masterGainFixed = (int) (65536.0F * masterGain);
		}
		// An empty channel reports zero coefficients, though channel 0 has still refreshed the
		// gain above.
		if (this.order[channel] == 0)
			return 0;
		// Each stage is the factor 1 + b*z^-1 + a*z^-2 with b = -2r*cos(w) and a = r^2; the array
		// stores the coefficients after the implied leading 1.
		float r = interpolateDamping(channel, 0, fraction);
		float b2 = -2.0F * r * (float) Math.cos(interpolateFreq(channel, 0, fraction));
		float a2 = r * r;
		stateCoeffs[channel][0] = b2;
		stateCoeffs[channel][1] = a2;
		// Each later stage multiplies the running polynomial by its factor in place. The top two
		// terms are set first, then lower terms are updated from high to low so each update still
		// reads unchanged lower entries.
		for (int stage = 1; stage < this.order[channel]; stage++) {
			float r2 = interpolateDamping(channel, stage, fraction);
			float b = -2.0F * r2 * (float) Math.cos(interpolateFreq(channel, stage, fraction));
			float a = r2 * r2;
			stateCoeffs[channel][stage * 2 + 1] = stateCoeffs[channel][stage * 2 - 1] * a;
			stateCoeffs[channel][stage * 2] = stateCoeffs[channel][stage * 2 - 1] * b + stateCoeffs[channel][stage * 2 - 2] * a;
			// Example with two stages: [b0, a0] becomes [b0+b1, a0+b0*b1+a1, a0*b1+b0*a1, a0*a1],
			// the expanded product of the two factors.
			for (int j = stage * 2 - 1; j >= 2; j--)
				stateCoeffs[channel][j] += stateCoeffs[channel][j - 1] * b + stateCoeffs[channel][j - 2] * a;

			stateCoeffs[channel][1] += stateCoeffs[channel][0] * b + a;
			stateCoeffs[channel][0] += b;
		}
		// Only channel 0's coefficients are scaled by the master gain.
		if (channel == 0)
			for (int j = 0; j < this.order[0] * 2; j++)
				stateCoeffs[0][j] = stateCoeffs[0][j] * masterGain;

		// Converts to 16.16 fixed point, e.g. 0.5 becomes 32768, and returns the count, 2 per
		// stage.
		for (int i = 0; i < this.order[channel] * 2; i++)
			fixedCoeffs[channel][i] = (int) (stateCoeffs[channel][i] * 65536.0F);

		return this.order[channel] * 2;
	}

	final void readParameters(ByteReader bytereader, Envelope envelope) {
		// The high nibble is channel 0's stage count and the low nibble is channel 1's; e.g. 0x21
		// gives 2 and 1. A zero byte means no other fields follow.
		int flags = bytereader.readUnsignedByte(17398);
		this.order[0] = flags >> 4;
		this.order[1] = flags & 0xF;
		if (flags != 0) {
			this.levels[0] = bytereader.readUnsignedShort(87);
			this.levels[1] = bytereader.readUnsignedShort(116);
			// Bit channel*4+stage of this mask says whether that stage has its own end values;
			// e.g. channel 1, stage 2 checks bit 6.
			int enableMask = bytereader.readUnsignedByte(17398);
			for (int channel = 0; channel < 2; channel++) {
				for (int stage = 0; stage < this.order[channel]; stage++) {
					this.rawFreqs[channel][0][stage] = bytereader.readUnsignedShort(26);
					this.rawLevels[channel][0][stage] = bytereader.readUnsignedShort(47);
				}
			}
			for (int channel = 0; channel < 2; channel++) {
				for (int stage = 0; stage < this.order[channel]; stage++) {
					// Stages without an end value copy the start value, so interpolation leaves
					// them constant.
					if ((enableMask & 1 << channel * 4 << stage) != 0) {
						this.rawFreqs[channel][1][stage] = bytereader.readUnsignedShort(50);
						this.rawLevels[channel][1][stage] = bytereader.readUnsignedShort(106);
					} else {
						this.rawFreqs[channel][1][stage] = this.rawFreqs[channel][0][stage];
						this.rawLevels[channel][1][stage] = this.rawLevels[channel][0][stage];
					}
				}
			}
			// Envelope segments are read only when something varies, so the stream holds them only
			// in that case.
			if (enableMask != 0 || this.levels[1] != this.levels[0])
				envelope.readSegments(bytereader);
		} else
			this.levels[1] = this.levels[0] = 0;
	}
}
