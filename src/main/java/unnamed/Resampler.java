/*
 * Linearly resamples signed 8-bit samples from a base rate to the context's rate, and returns data
 * itself when the context has no subtype.
 */
package unnamed;

final class Resampler {

	static final byte[] resample(int check, byte[] data, Object context) {
		if (((ComponentHolder) context).subtype == null) {
			return data;
		}
		int rate = 957986161 * ((CounterHolder) ((ByteBuffer2) context).extra).rate;
		int baseRate = -992555959 * ((Buffer2) ((ByteBuffer2) context).extra).baseRate;
		// Output length scales with the rate ratio: 100 samples at base 11025 going to 22050 give
		// 200.
		int length = (int) ((long) data.length * rate / baseRate);
		byte[] out = new byte[length];
		for (int a = 0; a < length; a++) {
			long pos = (long) a * baseRate;
			int index = (int) (pos / rate);
			int frac = (int) (pos % rate);
			int first = data[index];
			int second = index + 1 < data.length ? data[index + 1] : first;
			out[a] = (byte) (first + (int) ((long) (second - first) * frac / rate));
		}
		return out;
	}
}
