/*
 * ShaderAdapter is an AudioNode that forwards each overridden operation (fill, available, skip,
 * rewind, duplicate) to a static NodeOps helper, together with the wrapped target object. Before
 * forwarding, each operation bumps its own static counter. Any RuntimeException is rethrown
 * through ErrorWrap with a label specific to that operation. The class also has a static readCount
 * helper and two static objects built at class initialisation.
 */
package unnamed;

final class ShaderAdapter extends AudioNode {
	static int countA = 0;

	/**
	 * Stores the object that every override hands to NodeOps. A null is stored as is.
	 */
	ShaderAdapter(Object obj) {
		try {
			this.target = obj;
		} catch (RuntimeException runtimeexception) {
			String string = obj != null ? labels[0] : labels[1];
			throw ErrorWrap.wrap(runtimeexception, labels[4] + string + ')');
		}
	}

	/**
	 * dummy matters only through the division: (dummy - 42) / 40 must not be 0. For example, 82
	 * gives 42 % 1 and passes, while any value from 3 to 81 gives a divisor of 0 and throws
	 * ArithmeticException, which is wrapped. The result is the Buffer2 size field times a
	 * constant.
	 */
	static final int readCount(Object buf, int dummy) {
		try {
			int check = 42 % ((dummy - 42) / 40);
			countB++;
			return ((Buffer2) ((ComponentHolder) buf).component).size * -1982332023;
		} catch (RuntimeException ex) {
			throw ErrorWrap.wrap(ex, labels[3] + (buf != null ? labels[0] : labels[1]) + ',' + dummy + ')');
		}
	}

	static int countB = 0;

	@Override
	final void fillBlock(int[] array, int off, int len) {
		try {
			countC++;
			NodeOps.fill(array, (byte) -75, off, len, this.target);
		} catch (RuntimeException ex) {
			throw ErrorWrap.wrap(ex, labels[2] + (array != null ? labels[0] : labels[1]) + ',' + off + ',' + len + ')');
		}
	}

	static int countC = 0;

	@Override
	final int available() {
		try {
			countG++;
			return NodeOps.size(2, this.target);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrap.wrap(runtimeexception, labels[5]);
		}
	}

	static int countD = 0;

	static int countE = 0;

	@Override
	final void skip(int i) {
		try {
			countA++;
			NodeOps.release(i, (byte) -82, this.target);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrap.wrap(runtimeexception, labels[7] + i + ')');
		}
	}

	/**
	 * A single-character input has its char XORed with 0x72 first. Longer input is unchanged.
	 */
	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x72;
		return chars;
	}

	static int countF = 0;

	@Override
	final AudioNode rewind() {
		try {
			countF++;
			return NodeOps.copy(this.target, -27724);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrap.wrap(runtimeexception, labels[8]);
		}
	}

	static int countG = 0;

	@Override
	final AudioNode duplicate() {
		try {
			countD++;
			return NodeOps.next(this.target, 2);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrap.wrap(runtimeexception, labels[6]);
		}
	}

	/**
	 * The keys by position mod 5 are 62, 29, 70 and 126, then 114. The array is changed in place
	 * and the result is interned.
	 */
	private static String xorDecode(char[] chars) {
		int iter = chars.length;
		char[] buf = chars;
		for (int i = 0; iter > i; i++) {
			char ch = buf[i];
			int key = 114;
			switch (i % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 126;
			}
			buf[i] = (char) (ch ^ key);
		}
		return (new String(buf)).intern();
	}

	private Object target;
	/**
	 * This field initialiser runs before the static block below, because static initialisation
	 * follows source order.
	 */
	static Object lockA = ObjectFactory.create(-117, 184, new ByteBuffer2());

	static {
		lockB = Builders.build(new ComponentHolder(), 96, -1, 2);
	}

	static Object lockB;

	static ResourceLoader loader;

	static String decodeString(String str) {
		String key = ("");
		char[] res = new char[str.length()];

		for (int i = res.length - 1; i >= 0; i--) {
			int keyChar = key.charAt(i % key.length()) & 0x3F;
			res[i] = (char) (str.charAt(i) ^ keyChar);
		}

		return new String(res);
	}

	/**
	 * There are nine entries. Indices 0 and 1 mark whether an argument is present or null, and the
	 * others open the error message of one operation each.
	 */
	private static final String[] labels = new String[] {
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString("")))
	};
}
