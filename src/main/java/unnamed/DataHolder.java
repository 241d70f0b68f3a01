/*
 * DataHolder is a LinkedNode that carries two untyped object slots, and it offers a static
 * pass-through to ByteLoader.load that is guarded by a check byte. Any RuntimeException thrown on
 * that path is rethrown through ErrorWrap, with a message built from the call's arguments and the
 * labels table. Each label is produced at class initialisation by running decodeString, then
 * stringToChars, then xorDecode.
 */
package unnamed;

final class DataHolder extends LinkedNode {
	Object payload;
	// the object DataHolder is cast to for (TextureCache's texture definitions, RenderStateBinder's parameter table)
	Object data;
	static int callCount = 0;

	/**
	 * Returns null unless check is -107 or lower. For example, -107 loads and -106 returns null.
	 * Only calls that pass the check are counted in callCount.
	 */
	static final byte[] fetchBytes(int index, int subIndex, Object source, byte check) {
		try {
			if (check > -107) return null;
			callCount++;
			return ByteLoader.load(index, (byte) -20, null, subIndex, source);
		} catch (RuntimeException runtimeexception) {
			// The message is labels[0], index, subIndex, a presence label for source, then check
			// and a closing parenthesis. Only the nullness of source is recorded, never its value.
			StringBuilder stringBuilder = new StringBuilder().append(labels[0]).append(index).append(',').append(subIndex).append(',');
			String string = source != null ? labels[2] : labels[1];
			throw ErrorWrap.wrap(runtimeexception, stringBuilder.append(string).append(',').append(check).append(')').toString());
		}
	}

	// another name of fetchBytes
	static final byte[] read(int index, int subIndex, Object source, byte check) {
		return fetchBytes(index, subIndex, source, check);
	}

	public DataHolder() {
	}

	static {
		// Static blocks and field initialisers run in source order. The declaration of sharedLock
		// below has no initialiser, so the value set here stays.
		sharedLock = ObjectFactory.create(-85, 574, new ByteBuffer2());
	}

	static Object sharedLock;

	/**
	 * Only a one-character string is changed here: its single char is XORed with 0x31. Longer
	 * strings pass through unchanged.
	 */
	private static char[] stringToChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x31;
		}

		return chars;
	}

	/**
	 * XORs each char in place with a key chosen by its position mod 5 (56, 34, 35, 13, then 49),
	 * so the caller's array is modified. The result is interned.
	 */
	private static String xorDecode(char[] chars) {
		int size = chars.length;
		char[] copy = chars;
		int i = 0;
		while (size > i) {
			int val = copy[i];
			int key = 49;
			switch (i % 5) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 13;
			}

			copy[i] = (char) (val ^ key);
			i++;
		}

		return new String(copy).intern();
	}

	private static final String[] labels = new String[] {
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString("")))
	};

	/**
	 * Walks the input from the end, XORing each char with the low six bits of the key char at
	 * position i mod key length.
	 */
	static String decodeString(String input) {
		String key = "";
		char[] chars = new char[input.length()];
		int i = chars.length - 1;

		while (i >= 0) {
			int keyChar = key.charAt(i % key.length()) & 0x3F;
			chars[i] = (char) (input.charAt(i) ^ keyChar);
			i--;
		}

		return new String(chars);
	}
}
