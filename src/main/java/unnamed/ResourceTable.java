package unnamed;

/**
 * Holds static tables that are registered when the class loads. It also holds three message
 * strings, each built at load time by running a literal through decodeString, then splitChars,
 * then xorDecode. rethrowWithContext counts every call. For any tag other than 24459 it calls
 * itself with tag 118. A RuntimeException raised inside is rethrown through ErrorWrapper.wrap,
 * with a message built from those strings, the tag and whether ctx was null.
 */
class ResourceTable extends ResourceBase {
	Object extraData;
	static int initState;
	static Object lookupTable;
	static Object cacheTable;
	static int callCount;
	private static final String[] messageParts = new String[] { xorDecode(splitChars(decodeString(""))),
			xorDecode(splitChars(decodeString(""))), xorDecode(splitChars(decodeString(""))) };

	private static char[] splitChars(String text) {
		char[] chars = text.toCharArray();
		// A one-character array gets an extra XOR with 0x44 before the five-key pass.
		if (chars.length == 1)
			chars[0] ^= 0x44;
		return chars;
	}

	// XORs each character with a key that repeats every five characters
	private static String xorDecode(char[] chars) {
		int len = chars.length;
		char[] result = chars;

		for (int i = 0; (len = len) > i; i++) {
			char c = result[i];
			int xorKey;

			switch (i % 5) {
			case 0:
				xorKey = 60;
				break;
			case 1:
				xorKey = 75;
				break;
			case 2:
				xorKey = 22;
				break;
			case 3:
				xorKey = 45;
				break;
			default:
				xorKey = 68;
			}

			c ^= xorKey;
			result[i] = c;
		}

		// The passed array is changed in place; the returned string is interned.
		return new String(result).intern();
	}

	static String decodeString(String text) {
		String key = "";
		char[] chars;

		for (int i = (chars = new char[text.length()]).length - 1; i >= 0; i--)
			chars[i] = (char) (text.charAt(i) ^ key.charAt(i % key.length()) & 0x3f);

		return new String(chars);
	}

	static {
		initState = 0;
		cacheTable = GlobalCounter.register(1, 29236, 12, 0, 0, new Model());
		lookupTable = CacheFactory.create(-89, 353, new Animation());
	}

	static final void rethrowWithContext(int tag, Object ctx) {
		try {
			callCount++;

			if (tag != 24459) {
				rethrowWithContext(118, (Object) null);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex,
					messageParts[2] + tag + ',' + (ctx != null ? messageParts[0] : messageParts[1]) + ')');
		}
	}
}
