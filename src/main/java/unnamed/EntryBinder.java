/*
 * Fills an entry in place. bindEntry makes sure extra exists as a Buffer2 before writing its size,
 * then sets data and state and returns the same object.
 */
package unnamed;

final class EntryBinder {

	static final Object bindEntry(Object e, String label, int h) {
		ensureInfo(e);
		((Chain) e).data = new ValueHolder2(e);
		((ByteBuffer2) e).state = label;
		((Buffer2) ((ComponentHolder) e).extra).size = 1661271987 * h;
		return e;
	}

	private static final void ensureInfo(Object holder) { if(((ComponentHolder) holder).extra == null) ((ComponentHolder) holder).extra = new Buffer2(); }
}
