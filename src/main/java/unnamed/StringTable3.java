/*
 * Holds two HandlerFactory objects created at class load, a filterChain reference and a callDepth
 * counter. safeFlush raises callDepth and, when forceFalse is false, calls itself once with true,
 * so a false call adds 2 and a true call adds 1. sink is read only for the error message. The
 * string table uses the same three-step decoding as other tables, with its own XOR constants.
 */
package unnamed;

final class StringTable3 {
	static Object primary;
	static int callDepth = 0;
	static Object secondary;
	static AudioFilterChain filterChain;
	private static final String[] strings = {
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))) };

	static {
		primary = HandlerFactory.create(-125, 818, new ByteBuffer2());
		secondary = HandlerFactory.create(-82, 451, new ByteBuffer2());
	}

	static String decryptString(String s) {
		String key = "";
		char[] out = new char[s.length()];
		for (int idx = out.length - 1; idx >= 0; idx--) {
			int xorIdx = idx % key.length();
			int xorVal = key.charAt(xorIdx) & 0x3F;
			out[idx] = (char) (s.charAt(idx) ^ xorVal);
		}
		return new String(out);
	}

	private static String xorDecode(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 0x13);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 0x38);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 0x26);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 0x50);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 0xb);
			}
		}
		return new String(chars).intern();
	}

	private static char[] toCharsPadded(String s) {
		char[] arr = s.toCharArray();
		if (arr.length == 1) {
			arr[0] = (char) (arr[0] ^ 0xb);
		}
		return arr;
	}

	static final void safeFlush(Object sink, boolean forceFalse) {
		try {
			callDepth++;
			if (!forceFalse) {
				safeFlush((Object) null, true);
			}
		} catch (RuntimeException e) {
			// sink appears only as one of two table strings, chosen by whether it is null.
			throw ErrorWrap.wrap(e, StringTable3.strings[2] + (sink != null ? StringTable3.strings[0] : StringTable3.strings[1]) + ',' + forceFalse + ')');
		}
	}
}
