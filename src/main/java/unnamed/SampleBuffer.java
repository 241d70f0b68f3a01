/*
 * Turns noise samples from PerlinNoise into bytes. beginFill resets the sum, each setPixel call
 * adds one weighted term, and endFill clamps the sum to a byte and writes it at the next position.
 * Terms are kept in 4096-based fixed point, so each product is shifted right by 12.
 */
package unnamed;

class SampleBuffer extends PerlinNoise {
	private int targetLevel;
	private int gain;
	private int phase;
	private int state;
	private byte[] buffer;
	private int cutoff;
	private int resonance;
	private int feedback;
	private int output;

	@Override
	final void beginFill()
	{
		phase = 0;
		output = 0;
	}

	@Override
	final void endFill()
	{
		state = targetLevel * 1265668403;
		output = (output * -2037730425 >> 4) * -290938313;
		// The sum is checked against 0 and 255, and an out-of-range sum is replaced by a fixed
		// value before the byte is written.
		if(output * -2037730425 < 0)
			output = 0;
		else
		if(output * -2037730425 > 255)
			output = -1174825783;
		writeByte((phase += 366225725) * 1566111253 - 1, (byte)(output * -2037730425));
		output = 0;
	}

	SampleBuffer(int seed, int octaves, int scaleX, int scaleY, int mode, float exponent, float cutoffLevel, float gainLevel)
	{
		super(seed, octaves, scaleX, scaleY, mode);
		gain = (int)(gainLevel * 4096F) * -209088835;
		cutoff = (int)(cutoffLevel * 4096F) * -1513335555;
		// targetLevel starts as 0.5 raised to -exponent, times 4096, so exponent 1 gives 8192.
		// state starts from the same value.
		state = (targetLevel = (int)(Math.pow(0.5D, -exponent) * 4096D) * 753669845) * 1265668403;
	}

	void writeByte(int idx, byte value) {
		buffer[idx] = value;
	}

	@Override
	final void setPixel(int engine, int width)
	{
		// A zero first argument starts the sum afresh from the squared term. A nonzero one weights
		// the new term by the previous term times gain, clamped to 0..4096, and then by state.
		// State is then scaled by targetLevel for the next call.
		if(engine != 0)
		{
			feedback = (resonance * -433754331 * (gain * -193700715) >> 12) * -2111525903;
			if(feedback * -203234031 < 0)
				feedback = 0;
			else
			if(feedback * -203234031 > 4096)
				feedback = 1254035456;
			// The term is cutoff minus the absolute sample value, squared. For example, cutoff
			// 4096 and sample 1024 give 3072, which after squaring and shifting becomes 2304.
			resonance = (cutoff * 1299540053 - (width < 0 ? -width : width)) * 56693933;
			resonance = (resonance * -433754331 * (resonance * -433754331) >> 12) * 56693933;
			resonance = (resonance * -433754331 * (feedback * -203234031) >> 12) * 56693933;
			output += (resonance * -433754331 * (state * 1259556239) >> 12) * -290938313;
			state = (state * 1259556239 * (targetLevel * -1219071363) >> 12) * 271004015;
		} else
		{
			resonance = (cutoff * 1299540053 - (width < 0 ? -width : width)) * 56693933;
			resonance = (resonance * -433754331 * (resonance * -433754331) >> 12) * 56693933;
			feedback = 1254035456;
			output = resonance * 2024295155;
		}
	}
}
