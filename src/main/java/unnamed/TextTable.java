/*
 * Holds static counters, a cache made at class load, and four labels decoded at class init that
 * head the text of wrapped exceptions. writeFlag stores a 0 or 1 match result in an object's int
 * array next to a counter position. acquireSlot takes a slot from the pool, or allocates one, and
 * resets its fields.
 */
package unnamed;

final class TextTable {

	static int loadCount;
	static Object cache;

	static int seedValue;

	static int callDepth;

	/**
	 * Each label goes through scramble, toChars and decodeChars at class init, in that order.
	 */
	private final static String[] labels = { decodeChars(toChars(scramble(""))),
			decodeChars(toChars(scramble(""))),
			decodeChars(toChars(scramble(""))),
			decodeChars(toChars(scramble(""))) };

	static {
		seedValue = 1204907607;
		cache = Registry.create(47, new ByteBuffer2(), 8708, true);
	}

	private static char[] toChars(String chunk) {
		char[] chars = chunk.toCharArray();

		// Only a one-character chunk gets this extra XOR; longer chunks pass through unchanged.
		if (chars.length == 1)
			chars[0] ^= '=';
		return chars;
	}

	private static String decodeChars(char[] data) {
		for (int i = 0; i < data.length; i++) {
			int key;
			// Each char is XORed with one of five keys chosen by position modulo 5, and the result
			// is interned.
			switch (i % 5) {
				case 0:
					key = 64;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 61;
					break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return (new String(data)).intern();
	}

	static String scramble(String input) {
		String key = "";

		char[] result = new char[input.length()];

		// Walks from the end and XORs each char with the low six bits of the key char at i modulo
		// the key length.
		for (int i = result.length - 1; i >= 0; i--) {
			int k = (key.charAt(i % key.length())) & 63;

			result[i] = (char) (input.charAt(i) ^ k);
		}
		return new String(result);
	}

	final static void writeFlag(int value, Object object) {
		try {
			callDepth++;
			// The counter position is shifted by a constant to read the flag, then shifted back by
			// the same amount for the write, so the counter ends unchanged.
			int flag = ((int[]) ((NodeData) object).intValues)[2146386065 * (((CounterHolder) ((Descriptor) object).counters).position -= 56393841)];

			((int[]) ((NodeData) object).intValues)[2146386065 * (((CounterHolder) ((Descriptor) object).counters).position += 56393841) - 1] = (CharMatcher.matches(value ^ 0x61, (char) flag) ? 1 : 0);
			// Any runtime failure, including in the nested call, is wrapped with the value and
			// whether the object was null.
			if (value != 0)
				writeFlag(68, null);
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, labels[2] + value + ',' + ((object != null) ? labels[1] : labels[0]) + ')');
		}
	}

	final static Object acquireSlot(boolean force) {
		try {
			loadCount++;
			Object slot;
			// When the pool has no free entries, a new slot is allocated; otherwise the free count
			// is lowered and that pool entry is reused.
			if (0 == -632602019 * PoolState.freeCount) {
				slot = Allocator.allocate(new Attribute(), -1330060527);
			} else {
				slot = Pool2.pool[(PoolState.freeCount -= 1281466869) * -632602019];
			}
			// Without force, the slot is not reset and null is returned.
			if (!force)
				return (Object) null;
			// The same object is cast to ComponentHolder, Chain and ByteBuffer2 to clear its
			// payload, zero its counter value and give it a fresh buffer from ArrayPool.
			Object slot0 = slot;
			((ComponentHolder) slot0).payload = null;
			((CounterHolder) ((Chain) slot0).element).value = 0;
			((ByteBuffer2) slot0).data = ArrayPool.create(new Chain(), 2, 5000);
			return slot0;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, labels[3] + force + ')');
		}
	}

	static String lookup(byte check, int index) {
		// Always throws, whatever the arguments.
		throw new UnsupportedOperationException();
	}
}
