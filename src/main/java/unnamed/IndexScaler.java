/*
 * Rescales an index by the context's decoded rate over its decoded base rate.
 */
package unnamed;

final class IndexScaler {

	static final int scale(int index, Object context, int check) {
		if (((ComponentHolder) context).subtype == null) {
			return index;
		}
		int rate = 957986161 * ((CounterHolder) ((ByteBuffer2) context).extra).rate;
		int baseRate = -992555959 * ((Buffer2) ((ByteBuffer2) context).extra).baseRate;
		// Widened to long so that index times rate cannot overflow before the division.
		return (int) ((long) index * rate / baseRate);
	}
}
