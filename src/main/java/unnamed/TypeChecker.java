/*
 * Chooses an evaluator for o, counting calls and rewrapping RuntimeExceptions with the arguments
 * through ErrorWrap, using a strings table built when the class loads.
 */
package unnamed;

final class TypeChecker {
	static int callCount;
	static int tempCounter;
	private static final String[] strings = {
			xorChars(stringToChars(decodeString(""))),
			xorChars(stringToChars(decodeString(""))),
			xorChars(stringToChars(decodeString("")))
		};

	/**
	 * XORs each character in place against a repeating five-value key, chosen by position modulo
	 * 5, and interns the result.
	 */
	private static String xorChars(char[] input) {
		int length = input.length;
		char[] chars = input;
		for (int i = 0; (length = length) > i; i++) {
			char[] target = chars;
			int index = i;
			char c = target[index];
			int key = switch (i % 5) {
			case 0 -> 74;
			case 1 -> 116;
			case 2 -> 22;
			case 3 -> 72;
			default -> 95;
			};
			target[index] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	static String decodeString(String s) {
		String result = "";
		char[] chars;
		for (int i = (chars = new char[s.length()]).length - 1; i >= 0; i--)
			chars[i] = (char) (s.charAt(i) ^ result.charAt(i % result.length()) & 0x3f);

		return new String(chars);
	}

	static final int checkType(int i, Object o) {
		try {
			// Any i other than 3794 returns -116 at once, without counting the call.
			if (i != 3794)
				return -116;
			callCount++;
			if (o != null) {
				try {
					// These are exact class checks, so subclasses of DepthBuffer2 or BufferValue
					// go to GenericEvaluator, and so does a null o.
					if (o.getClass() == DepthBuffer2.class) {
						try {
							if (((Slot) o).value.getClass() == BufferValue.class)
								return TypedEvaluator.evaluate(i - 3842, o);
						} catch (RuntimeException ex) {
							throw ex;
						}
					}
				} catch (RuntimeException ex) {
					throw ex;
				}
			}
			return GenericEvaluator.evaluate(-2828, o);
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, "" + strings[1] + i + ',' + (o != null ? strings[0] : strings[2]) + ')');
		}
	}

	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		// A one-character string gets an extra XOR with 95 before xorChars runs.
		if (chars.length == 1)
			chars[0] ^= 95;

		return chars;
	}
}
