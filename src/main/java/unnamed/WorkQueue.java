/*
 * Static helpers that each count their own calls. sleepFor sleeps only for one value of b, and
 * takeEntry removes and returns the value held in a grid cell's descriptor. Both rethrow any
 * RuntimeException through ErrorWrap with a message built from a decoded prefix and the call's
 * arguments. The static block builds the two cached objects with Builders.build when the class
 * loads.
 */
package unnamed;

class WorkQueue extends BaseQueue {
	static boolean initialized;
	static int sleepCount;
	static int accessCount;
	byte flag;
	static Object cacheA;
	static Object cacheB;
	private static final String[] messages = new String[] {
		xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString(""))) };

	static {
		initialized = false;
		cacheA = Builders.build(new ComponentHolder(), 14, -1, 2);
		cacheB = Builders.build(new ComponentHolder(), 60, 16, 2);
	}

	static final void sleepFor(long millis, byte b) {
		try {
			sleepCount++;
			try {
				// Any other b skips the sleep, but sleepCount has already been incremented.
				if (b == 91) {
					Thread.sleep(millis);
				}
			} catch (InterruptedException e) {
				// an interrupted sleep just ends early
			}
		} catch (RuntimeException cause) {
			throw ErrorWrap.wrap(cause, messages[3] + millis + ',' + b + ')');
		}
	}

	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			// Changes only a one-character input, XORing it with 0x62.
			chars[0] ^= 0x62;
		}
		return chars;
	}

	// XOR-decodes a string constant with a fixed five-character key
	private static String xorDecode(char[] chars) {
		// Rewrites chars in place; position i uses this class's key for i % 5.
		for (int i = 0, length = chars.length; i < length; i++) {
			char ch = chars[i];
			char key;
			switch (i % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 98;
					break;
			}
			chars[i] = (char) (ch ^ key);
		}
		return new String(chars).intern();
	}

	static String decodeString(String input) {
		String key = "";
		char[] output = new char[input.length()];
		for (int i = output.length - 1; i >= 0; i--) {
			int mask = key.charAt(i % key.length()) & 0x3F;
			output[i] = (char) (input.charAt(i) ^ mask);
		}
		return new String(output);
	}

	static final Object takeEntry(int x, int y, Object grid, int layer, byte b) {
		try {
			accessCount++;
			// Cells are indexed by layer first, then x, then y.
			Descriptor descriptor = (Descriptor) ((Object[][][]) ((Grid) grid).cells)[layer][x][y];
			if (descriptor != null) {
				Tracker.track(descriptor.value, -22, grid);
				// The descriptor's value is cleared once read, so a later call for the same cell
				// returns null unless a new value is stored.
				if (descriptor.value != null) {
					Object value = descriptor.value;
					descriptor.value = null;
					return value;
				}
			}
			if (b >= 0) {
				cacheB = (Object)null;
			}
			return null;
		} catch (RuntimeException cause) {
			throw ErrorWrap.wrap(cause, messages[0] + x + ',' + y + ',' + (grid != null ? messages[1] : messages[2]) + ',' + layer + ',' + b + ')');
		}
	}
}
