/*
 * Static helpers that test flag bits and fill fields of component objects, counting calls and
 * rewrapping RuntimeExceptions through ErrorWrap with the arguments. The static block builds two
 * shared objects and the strings table used in those messages.
 */
package unnamed;

final class ObjectConfigurator {
	static int callCount;
	static Object sharedObject;
	static int invocations;
	static Object secondaryObject;
	static int seed;
	private static final String[] strings = {
			xorChars(stringToChars(decodeString(""))),
			xorChars(stringToChars(decodeString(""))),
			xorChars(stringToChars(decodeString(""))),
			xorChars(stringToChars(decodeString("")))
		};

	static {
		sharedObject = NodeFactory2.create(new ComponentHolder(), 17, true, 47);
		seed = 189744579;
		secondaryObject = NodeTextFactory.create(new ComponentHolder(), 119, "", "");
	}

	/**
	 * XORs each character in place against a repeating five-value key and interns the result.
	 */
	private static String xorChars(char[] input) {
		int length = input.length;
		char[] chars = input;
		for (int i = 0; (length = length) > i; i++) {
			char[] target = chars;
			int index = i;
			char c = target[index];
			int key = switch (i % 5) {
			case 0 -> 51;
			case 1 -> 85;
			case 2 -> 48;
			case 3 -> 93;
			default -> 123;
			};
			target[index] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		// A one-character string gets an extra XOR with 123 before xorChars runs.
		if (chars.length == 1)
			chars[0] ^= 123;
		return chars;
	}

	static final boolean checkFlags(int i, Object o) {
		int[] codes = Tables.charCodes;
		try {
			callCount++;
			// ~x is 0 only when x is -1, so this returns true exactly when i times bits equals -1,
			// e.g. i = 1 and bits = -1; any other product is decided by Component.test.
			if (~(i * ((BitCount) ((Slot) o).value).bits) == 0)
				return true;
			return Component.test(981248487,
					((BitCount) ((Slot) o).value).bits * 950415797,
					((Attribute) ((Chain) o).attribute).y, 0);
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, "" + strings[0] + i + (char) codes[3]
					+ (o != null ? strings[2] : strings[1]) + (char) codes[4]);
		}
	}

	static final Object configure(int stampValue, int bufferValue, Object o,
			int opaque, boolean enabled) {
		try {
			invocations++;
			// NodePreparer.prepare runs on o before any field below is written.
			NodePreparer.prepare(18459, o);
			((CounterHolder) ((ComponentHolder) o).payload).stamp = 1806351963
					* stampValue;
			@SuppressWarnings("unused")
			int guard = 56 % ((opaque - 36) / 35);
			((Buffer2) ((ComponentHolder) o).payload).encodedValue = -2045094909 * bufferValue;
			((Config2) ((ByteBuffer2) o).buffer).enabled = enabled;
			// Returns o itself.
			return o;
		} catch (RuntimeException e) {
			throw ErrorWrap
					.wrap(e,
							"" + strings[3] + stampValue + ',' + bufferValue
									+ ','
									+ (o != null ? strings[2] : strings[1])
									+ ',' + opaque + ',' + enabled + ')');
		}
	}

	static String decodeString(String s) {
		String result = "";
		char[] chars;
		for (int i = (chars = new char[s.length()]).length - 1; i >= 0; i--)
			chars[i] = (char) (s.charAt(i) ^ result.charAt(i % result.length()) & 0x3f);

		return new String(chars);
	}
}
