/*
 * Creates three handler objects at class load, each with its own fresh ByteBuffer2. Also offers a
 * helper that copies one int from a source array into a target and counts each copy in initCount.
 * Failures inside that helper are rethrown through ErrorWrap with a message built from names
 * decoded when the class loads.
 */
package unnamed;

final class PoolRegistry {
	static int initCount;
	private static final String[] encodedNames = {decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString("")))};
	static Object primary = HandlerFactory.create(-84, 747, new ByteBuffer2());
	static Object secondary = HandlerFactory.create(-118, 401, new ByteBuffer2());
	static Object tertiary = HandlerFactory.create(-115, 634, new ByteBuffer2());

	static final void rethrowWithArgs(boolean skip, Object context, Object target, Object source) {
		try {
			if ( !skip) {
				((Sink)((Reference)target).ref).value = ((int[]) ((NodeData)source).data)[2146386065 * (((CounterHolder)((Descriptor)source).tint).count -= 56393841)] * 1973624845;
				++initCount;
			}
		}
		catch (RuntimeException ex) {
			// The message records only skip and whether each argument is null, never the argument
			// values.
			throw ErrorWrap.wrap(ex, new StringBuilder().append(encodedNames[0]).append(skip).append(',').append(context != null ? encodedNames[2] : encodedNames[1]).append(',').append(target != null ? encodedNames[2] : encodedNames[1]).append(',').append(source != null ? encodedNames[2] : encodedNames[1]).append(')').toString());
		}
	}

	static String decodeString(String s) {
		String key = "";
		char[] chars = new char[s.length()];
		for (int i = chars.length - 1; i >= 0; i--) {
			int index = i % key.length();
			int keyChar = key.charAt(index) & 0x3F;
			chars[i] = (char) (s.charAt(i) ^ keyChar);
		}
		return new String(chars);
	}

	private static char[] toCharArray(String s) {
		char[] chars = s.toCharArray();
		// Only single-character input gets this extra XOR; String.toCharArray returns a new array,
		// so s itself is untouched.
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 10);
		}
		return chars;
	}

	// XORs each character with a repeating five-value key
	private static String decodeChars(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 108;
					break;
				default:
					key = 10;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded names share one String instance.
		return new String(chars).intern();
	}
}
