/*
 * Wraps a target object as a CountedSource: size asks Counter.count about the target,
 * modificationCount reads the modCount of the target's counter, and reset only counts the call.
 * Each method catches any RuntimeException and rethrows it through ErrorWrap.wrap, adding a
 * message from the strings table. The static initializer fills that table and the shared field at
 * class load.
 */
package unnamed;

final class Cursor2 implements CountedSource {
	Object target;
	static Object shared;
	static int instances;
	/**
	 * Static call tallies for reset, size and modificationCount, summed across every instance.
	 */
	static int resetCalls;
	static int sizeCalls;
	static int countCalls;
	private static final String[] strings;

	/**
	 * Each char, walked from last to first, is XORed with the low six bits of the key char at the
	 * same index modulo the key length.
	 */
	static String xorDecode(String encoded) {
		String keyString = "";
		char[] chars;
		int length = (chars = new char[encoded.length()]).length;

		for (int i = length - 1; i >= 0; --i) {
			int keyCharAt = keyString.charAt(i % keyString.length());
			int decodeValue = 63;
			int keyBits = keyCharAt & decodeValue;
			char resultChar = (char) (encoded.charAt(i) ^ keyBits);
			chars[i] = resultChar;
		}

		return new String(chars);
	}

	/**
	 * Each char is XORed with one of five fixed values chosen by its index modulo 5, and the
	 * result is interned.
	 */
	private static String decodeChars(char[] xorCode) {
		char[] charsToOriginalChanged = new char[xorCode.length];

		for (int i = 0, length = charsToOriginalChanged.length; i < length; i++) {
			int charFromXor = xorCode[i];
			charsToOriginalChanged[i] = (char) switch (i % 5) {
			case 0 -> charFromXor ^ 16;
			case 1 -> charFromXor ^ 21;
			case 2 -> charFromXor ^ 56;
			case 3 -> charFromXor ^ 121;
			default -> charFromXor ^ 100;
			};
		}

		return new String(charsToOriginalChanged).intern();
	}

	/**
	 * The target stored here is what size and modificationCount read later; if this fails, the
	 * wrap message shows whether source was null.
	 */
	Cursor2(Object source) {
		try {
			this.target = source;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e,
					strings[3] + (source != null ? strings[2] : strings[4]) + ')');
		}
	}

	@Override
	public final void reset() {
		try {
			++resetCalls;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, strings[1]);
		}
	}

	@Override
	public final int size() {
		try {
			++sizeCalls;
			// Counting is delegated to Counter.count with the target and a fixed byte argument.
			return Counter.count(this.target, (byte) -41);
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, strings[5]);
		}
	}

	/**
	 * A one-char string has its char XORed with 100; strings of any other length pass through
	 * unchanged.
	 */
	private static char[] toCharArrayXor(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 100;
		}

		return chars;
	}

	@Override
	public final int modificationCount() {
		try {
			++countCalls;
			// Requires target to be a Chain whose counter is a CounterHolder; a failed cast is
			// wrapped like any other RuntimeException.
			return -1785066359 * ((CounterHolder) ((Chain) this.target).counter).modCount;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, strings[0]);
		}
	}

	static {
		strings = new String[] { decodeChars(toCharArrayXor(xorDecode(""))),
				decodeChars(toCharArrayXor(xorDecode(""))),
				decodeChars(toCharArrayXor(xorDecode(""))),
				decodeChars(toCharArrayXor(xorDecode(""))),
				decodeChars(toCharArrayXor(xorDecode(""))),
				decodeChars(toCharArrayXor(xorDecode(""))) };
		// Built once at class load from fixed arguments and a fresh ByteBuffer2.
		shared = HandlerFactory.create(-105, 187, new ByteBuffer2());
	}
}
