/*
 * Holds sample bytes together with a length, start and end indices and a cyclic flag. adjust
 * resamples the bytes through Resampler for a context and scales the length by a rate ratio when
 * the context has a subtype. It then rescales both indices through IndexScaler and returns this
 * same object.
 */
package unnamed;

final class SampleData extends AbstractTile {

	int length;
	byte[] samples;
	int startIndex;
	int endIndex;
	boolean cyclic;

	SampleData(int length, byte[] data, int start, int end) {
		this.length = length;
		this.samples = data;
		this.startIndex = start;
		this.endIndex = end;
	}

	SampleData(int length, byte[] data, int start, int end, boolean cyclic) {
		this.length = length;
		this.samples = data;
		this.startIndex = start;
		this.endIndex = end;
		this.cyclic = cyclic;
	}

	final SampleData adjust(Object context) {
		this.samples = Resampler.resample(-72, this.samples, context);
		int len = this.length;
		if (((ComponentHolder) context).subtype != null) {
			len = (int) ((long) len * (957986161 * ((CounterHolder) ((ByteBuffer2) context).extra).rate) / (-992555959 * ((Buffer2) ((ByteBuffer2) context).extra).baseRate));
		}
		this.length = len;
		// Equal indices stay equal after scaling. Distinct indices that collapse to one value have
		// start moved back by one, so the range is not empty.
		if (this.startIndex == this.endIndex) {
			this.startIndex = this.endIndex = IndexScaler.scale(this.startIndex, context, 957986161);
		} else {
			this.startIndex = IndexScaler.scale(this.startIndex, context, 957986161);
			this.endIndex = IndexScaler.scale(this.endIndex, context, 957986161);
			if (this.startIndex == this.endIndex) {
				--this.startIndex;
			}
		}
		return this;
	}

}
