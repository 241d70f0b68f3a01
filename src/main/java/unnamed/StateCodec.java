/*
 * Reads a state object's fields from a data stream through StreamReader in a fixed order. First
 * comes a seed index, then, only for one seed, a second seed and a base rate. Two fields follow,
 * then a count and that many key/value int pairs. initDefaults makes sure the extra Buffer2 exists
 * and sets its base rate.
 */
package unnamed;

final class StateCodec {

	private static final void ensureSubdata(Object target) {
		// A Buffer2 is created only when none is present, so an existing one keeps its fields.
		if (((ByteBuffer2) target).extra == null) {
			((ByteBuffer2) target).extra = new Buffer2();
		}
	}

	static final Object initDefaults(Object target) {
		ensureSubdata(target);
		((Buffer2) ((ByteBuffer2) target).extra).baseRate = -1838762989;
		return target;
	}

	static final void readState(Object state, Object data) {
		int seedIndex = StreamReader.readInt(data);
		((Attribute) state).value = SeedTable.allSeeds()[seedIndex];

		// Only the seedSlot39 seed is followed in the stream by a subtype index and a rate.
		if (((Attribute) state).value == SeedTable.seedSlot39) {
			seedIndex = StreamReader.readInt(data);
			((ComponentHolder) state).subtype = SeedTable.allSeeds()[seedIndex];
			((Buffer2) ((ByteBuffer2) state).extra).baseRate = StreamReader.readInt(data) * 1838762989;
		}

		((Descriptor) state).primary = StreamReader.readField(data);
		((Chain) state).secondary = StreamReader.readField(data);
		int packedCount = StreamReader.readInt(data);

		if (data != null && (((data.getClass() == ComponentHolder.class && ((ComponentHolder) data).subtype.equals(2) && ((ComponentHolder) data).subtype.equals(0)) || data.getClass() == AlternateData.class))) {
			ensureSubdata(null);
		}

		((Slot) state).keys = new int[packedCount];
		((CacheFactory) state).values = new int[packedCount];

		// Keys and values are interleaved in the stream: each key is followed directly by its
		// value.
		for (int i = 0; i < packedCount; i++) {
			((int[]) ((Slot) state).keys)[i] = StreamReader.readInt(data);
			((int[]) ((CacheFactory) state).values)[i] = StreamReader.readInt(data);
		}
	}
}
