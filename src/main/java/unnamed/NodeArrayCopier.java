/*
 * Copies one table entry into an object array, reading all state through the single source
 * argument cast to several views. A slot number is read from an int array at a position stepped
 * down before the read, the f_2 of that table entry is stored at a destination index advanced by
 * offset, and any runtime failure is rethrown through ErrorReporter with the arguments in its
 * message.
 */
package unnamed;

class NodeArrayCopier extends ValueBase {

	static final void copySlot(Object source, int offset) {
		try {
			// Counted before any work, so calls that throw are counted too.
			callCount++;
			int slot = (((int[]) ((NodeData) source).intValues)
					[(((CounterHolder) ((Descriptor) source).counters)
							.position -= 56393841) * 2146386065]);
			Object[] table = (Object[]) ((Slot)
					((ObjectTable) source).Bd).V;
			Object[] destination = (Object[]) ((ObjectSlots) source).slots;
			destination[(((BaseTask) ((Descriptor) source).payload)
					.stringPointer += offset) * -194749993 - 1] = ((ComponentHolder) table[slot]).f_2;
		} catch (RuntimeException e) {
			throw ErrorReporter.a(e, strings[0]
					+ (source != null ? strings[1] : strings[2])
					+ ',' + offset + ')');
		}
	}

	static int callCount;

	static Object tickSource = NodeFactory2.a(
			new ComponentHolder(), 1, true, 84);

	static Object sharedBuffer = HandlerFactory.a(-108, 354,
			new ByteBuffer2());

	static Object sharedQueue = HandlerFactory.a(-114, 695,
			new ByteBuffer2());

	double value;

	static String decrypt(String s) {
		String key = "";
		char[] chars = new char[s.length()];

		for (int i = chars.length - 1; i >= 0; i--) {
			int keyChar = key.charAt(i % key.length()) & 0x3f;
			chars[i] = (char) (s.charAt(i) ^ keyChar);
		}
		return new String(chars);
	}

	private static char[] toCharBuffer(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0xc;
		return chars;
	}

	private static String decodeChars(char[] chars) {
		int keyProgress = chars.length;
		char[] decoded = chars;
		for (int i = 0; keyProgress > i; i++) {
			char[] current = decoded;
			int charIndex = i;
			char c = current[charIndex];
			int key;
			switch (i % 5) {
			case 0:
				key = 118;
				break;
			case 1:
				key = 86;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 101;
				break;
			default:
				key = 12;
			}
			current[charIndex] = (char) (c ^ key);
			keyProgress = chars.length;
		}
		return new String(decoded).intern();
	}

	/**
	 * Each entry passes through decrypt, toCharBuffer and decodeChars, which XORs char i with a
	 * key chosen by i % 5 and then interns the result.
	 */
	private static final String[] strings = {

			decodeChars(toCharBuffer(decrypt(""))),
			decodeChars(toCharBuffer(decrypt(""))),
			decodeChars(toCharBuffer(decrypt(""))),
	};

}
