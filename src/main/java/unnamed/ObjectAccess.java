/*
 * Static helpers that move counters on descriptor objects and count their calls; any
 * RuntimeException is rewrapped by ErrorWrap with the call's arguments, using a strings table
 * built when the class loads.
 */
package unnamed;

final class ObjectAccess {
	static int seed;
	static int callCount;
	static Canvas buffer;
	static Object lastObject;
	static int invokeCount;
	/**
	 * Each entry passes through decodeString, stringToChars and xorChars, in that order.
	 */
	private static final String[] strings = {
			xorChars(stringToChars(decodeString(""))),
			xorChars(stringToChars(decodeString(""))),
			xorChars(stringToChars(decodeString(""))),
			xorChars(stringToChars(decodeString("")))
		};

	static {
		seed = -1391679101;
		lastObject = HandlerFactory.create(-115, 896, new ByteBuffer2());
	}

	static String decodeString(String s) {
		String result = "";
		char[] chars;
		for (int i = (chars = new char[s.length()]).length - 1; i >= 0; i--)
			chars[i] = (char) (s.charAt(i) ^ result.charAt(i % result.length()) & 0x3f);

		return new String(chars);
	}

	static final void decrementField(Object o, int i) {
		try {
			((CounterHolder) ((Descriptor) o).counters).position -= 56393841;
			callCount++;
			// A nonzero i also drops the shared lastObject reference.
			if (i != 0)
				lastObject = null;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, "" + strings[3] + (o != null ? strings[1] : strings[0]) + ',' + i + ')');
		}
	}

	static final void storeFlag(Object o, int i) {
		try {
			ObjectAccess.invokeCount++;
			// The compound assignment rewrites stringPointer in place before indexing, so each
			// call advances it even when a later step throws.
			String s = (String) ((Object[]) ((ObjectSlots) o).slots)[(((BaseTask) ((Descriptor) o).payload).stringPointer -= 981248487) * -194749993];

			try {
				// A string starting with either looked-up prefix loses its first seven characters
				// before the check.
				if (s.startsWith(TextTable.lookup((byte) 78, 0)) || s.startsWith(TextTable.lookup((byte) 78, 1)))
					s = s.substring(7);

				((int[]) ((NodeData) o).intValues)[(((CounterHolder) ((Descriptor) o).counters).position += i)
						* 2146386065 - 1] = TextCheck.matches(-13449, s) ? 1 : 0;
			} catch (RuntimeException e) {
				throw e;
			}
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, "" + strings[2] + (o != null ? strings[1] : strings[0]) + ',' + i + ')');
		}
	}

	/**
	 * XORs each character in place with a five-value key chosen by position modulo 5, then returns
	 * the interned result.
	 */
	private static String xorChars(char[] input) {
		int length = input.length;
		char[] chars = input;
		for (int i = 0; (length = length) > i; i++) {
			char[] target = chars;
			int index = i;
			char c = target[index];
			int key = switch (i % 5) {
			case 0 -> 118;
			case 1 -> 75;
			case 2 -> 71;
			case 3 -> 5;
			default -> 13;
			};
			target[index] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 13;
		return chars;
	}
}
