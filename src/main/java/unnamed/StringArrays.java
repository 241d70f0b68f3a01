/*
 * Growable string array kept in a Chain. setString stores a string at any index, growing storage
 * as needed and tracking the highest index written, and toStringArray copies entries 0 through
 * that index. create builds an instance with additive growth.
 */
package unnamed;

final class StringArrays {

	// The counter fields are stored multiplied by constants and decoded on every read.
	static final void setString(Object chain, String string, int index) {
		// The count keeps the highest index stored, so the length in toStringArray covers every
		// entry that was set.
		if (index > ((CounterHolder) ((ComponentHolder) chain).counter).count * -580109801) ((CounterHolder) ((ComponentHolder) chain).counter).count = index * -248865369;
		if (index >= ((Object[]) ((Chain) chain).items).length) ensureCapacity(chain, index);
		((String[]) ((Chain) chain).items)[index] = string;
	}

	static final Object create() {
		return createWithSize(1);
	}

	/**
	 * Grows by the decoded step: it adds the step when the flag is false, and multiplies by it
	 * when the flag is true, after a length of 0 first becomes 1. With a step of 4, a length of 0
	 * and an index of 9, the length goes 4, 8, 12.
	 */
	private static final void ensureCapacity(Object chain, int index) {
		int length = ((Object[]) ((Chain) chain).items).length;
		while (length <= index) {
			if (((Config2) ((Animation) chain).config).flag) {
				if (length == 0) length = 1;
				else length *= ((SizeCounter) ((ComponentHolder) chain).counter).step * -227146245;
			} else {
				length += ((SizeCounter) ((ComponentHolder) chain).counter).step * -227146245;
			}
		}
		String[] array = new String[length];
		System.arraycopy(((Chain) chain).items, 0, array, 0, ((Object[]) ((Chain) chain).items).length);
		((Chain) chain).items = array;
	}

	static final String[] toStringArray(Object chain) {
		String[] array = new String[1 + ((CounterHolder) ((ComponentHolder) chain).counter).count * -580109801];
		System.arraycopy(((Chain) chain).items, 0, array, 0, 1 + ((CounterHolder) ((ComponentHolder) chain).counter).count * -580109801);
		return array;
	}

	private static final Object initialize(Object chain, int size, boolean flag) {
		// Existing holders are reused, but the array always starts empty and the count is always
		// reset.
		if (((Animation) chain).config == null) ((Animation) chain).config = new Config2();
		if (((ComponentHolder) chain).counter == null) ((ComponentHolder) chain).counter = new CounterHolder();
		((Config2) ((Animation) chain).config).flag = false;
		((Chain) chain).items = new String[0];
		((CounterHolder) ((ComponentHolder) chain).counter).count = 248865369;
		((SizeCounter) ((ComponentHolder) chain).counter).step = size * 472923443;
		((Config2) ((Animation) chain).config).flag = flag;
		return chain;
	}

	private static final Object createWithSize(int size) {
		Chain chain = new Chain();
		return initialize(chain, size, false);
	}

}
