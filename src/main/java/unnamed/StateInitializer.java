package unnamed;

final class StateInitializer {
	static final Object initObject(Object o, int i) {
		ensureState(o);

		((ComponentHolder) o).payload = new ValueBox(o);
		((Buffer2) ((ByteBuffer2) o).buffer).encodedValue = 138288521 * i;
		return o;
	}

	private static final void ensureState(Object o) {
		if (((ByteBuffer2) o).buffer == null)
			((ByteBuffer2) o).buffer = new Buffer2();
	}
}
