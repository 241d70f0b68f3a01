/*
 * Two script operations that each pop an int from the target's int stack, plus helpers that build
 * error-message strings when the class loads. setFlag writes back 1 or 0 from divisibility tests.
 * setValue stores a scaled copy of the popped value and queues an update. Both count their calls
 * and wrap any RuntimeException with a message built from their arguments.
 */
package unnamed;

final class EventDispatcher {
	static int setFlagCount;
	static Object handler;
	static int setValueCount;
	private static final String[] strings = {decode(toChars(unmask(""))), decode(toChars(unmask(""))),
			decode(toChars(unmask(""))), decode(toChars(unmask("")))};

	static {
		// handler is created once, when the class loads.
		handler = HandlerFactory.create(-126, 282, new ByteBuffer2());
	}

	// Pops a value from the script's int stack and pushes 1 or 0 depending on its divisibility
	static final void setFlag(Object target, boolean flag) {
		int[] ia = Tables.values;
		try {
			setFlagCount++;
			int value = ((int[]) ((NodeData) target).intValues)[2146386065 * (((CounterHolder) ((Descriptor) target).counters).position -= 56393841)];
			boolean newFlag = flag;
			// Negative values are tested shifted up by one: -1 gives (1 + -1) % 4 == 0 and so 1,
			// while -2 gives 0.
			if (value < 0) {
				newFlag = (1 + value) % 4 == 0;
			} else if (value < ia[348]) {
				newFlag = value % 4 == 0;
			} else if (value % 4 != 0) {
				newFlag = false;
			} else if (value % ia[205] != 0) {
				newFlag = true;
			} else if (value % ia[334] != 0) {
				newFlag = false;
			}
			((int[]) ((NodeData) target).intValues)[(((CounterHolder) ((Descriptor) target).counters).position += 56393841) * 2146386065 - 1] = newFlag ? 1 : 0;
		} catch (RuntimeException t) {
			// The message records only whether target was null, next to the flag value.
			throw ErrorWrap.wrap(t, new StringBuilder().append(strings[2]).append(target != null ? strings[1] : strings[0])
					.append((char) ia[3]).append(flag).append((char) ia[4]).toString());
		}
	}

	private static String decode(char[] chars) {
		int length = chars.length;
		for (int j = 0; length > j; j++) {
			char c = chars[j];
			int m;
			// Each char is XORed with a key chosen by its position modulo 5, so the key repeats
			// every five chars.
			switch (j % 5) {
			case 0:
				m = 112;
				break;
			case 1:
				m = 86;
				break;
			case 2:
				m = 108;
				break;
			case 3:
				m = 6;
				break;
			default:
				m = 7;
			}
			chars[j] = ((char)(m ^ c));
		}
		return new String(chars).intern();
	}

	static String unmask(String text) {
		String key = "";
		char[] cArr;
		int i1 = (cArr = new char[text.length()]).length - 1;
		while (i1 >= 0) {
			int i2 = 63 & key.charAt(i1 % key.length());
			cArr[i1] = ((char)(text.charAt(i1) ^ i2));
			i1--;
		}
		return new String(cArr);
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		// Only single-char arrays get this extra XOR with 7.
		if (chars.length == 1)
			chars[0] = ((char)(chars[0] ^ 0x7));
		return chars;
	}

	static final void setValue(int param, Object target) {
		int[] ia = Tables.values;
		try {
			setValueCount++;
			if (1927925515 != param)
				return;
			int i = ((int[]) ((NodeData) target).intValues)[2146386065 * (((CounterHolder) ((Descriptor) target).counters).position -= 56393841)];
			// The value has already been popped here, so a failed check still uses it up.
			if (!StateCheck.check(true))
				return;
			// The text is cleared only when the new value differs from the stored one.
			if (i != 1927925515 * ValueStore.current)
				TextStore.text = "";
			ValueStore.current = i * -858848093;
			UpdateQueue.request(ia[48], true);
		} catch (RuntimeException t) {
			throw ErrorWrap.wrap(t, new StringBuilder().append(strings[3]).append(param).append((char) ia[3])
					.append(target != null ? strings[1] : strings[0]).append((char) ia[4]).toString());
		}
	}
}
