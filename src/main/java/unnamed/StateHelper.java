/*
 * Moves values between a renderer's int stack and other program state. applyState pops a sequence
 * id and hands the resolved parser and group entry to FieldSetter, writeFlag pushes GlobalFlags.b
 * as 1 or 0, and queryFlag asks ResourceLoader2. Each counts its calls and rethrows runtime
 * failures through ErrorReporter with its arguments in the message.
 */
package unnamed;

final class StateHelper {

	static final void applyState(Object renderer, int stateCode) {
		try {
			callsC++;
			int sequenceId = ((int[]) ((NodeData) renderer).intValues)
					[(((CounterHolder) ((Descriptor) renderer).counters)
							.position -= 56393841) * 2146386065];
			Object parser = ObjectPool.a(-126, sequenceId);
			// Java uses only the low five bits of an int shift count, so this shifts by 16.
			Object groupBuffer = Arg.entries[sequenceId >> 1462189072];
			FieldSetter.a(renderer, parser, groupBuffer, (byte) 80);
			// Any stateCode other than 3111 clears the shared context field after the work is
			// done.
			if (stateCode != 3111) {
				context = null;
			}
		} catch (RuntimeException e) {
			throw ErrorReporter.a(e, strings[4]
					+ (renderer != null ? strings[1] : strings[3])
					+ ',' + stateCode + ')');
		}
	}

	static final void writeFlag(Object renderer, int ignoredFlag) {
		try {
			// throws ArithmeticException for arguments from -42 to 32
			int guard = 72 / ((-5 - ignoredFlag) / 38);
			((int[]) ((NodeData) renderer).intValues)
					[(((CounterHolder) ((Descriptor) renderer).counters).position += 56393841)
							* 2146386065 - 1] = GlobalFlags.b ? 1 : 0;
			// This counter is bumped only after the store succeeds, while callsA and callsC also
			// count calls that fail.
			callsB++;
		} catch (RuntimeException e) {
			throw ErrorReporter.a(e, strings[2]
					+ (renderer != null ? strings[1] : strings[3])
					+ ',' + ignoredFlag + ')');
		}
	}

	static final boolean queryFlag(byte mode) {
		try {
			callsA++;
			boolean result = ResourceLoader2.a(
					90,
					((ConfigState) Header.e).ob_2, null);
			// Any mode but -41 clears the shared context after the query has produced its result.
			if (mode != -41) {
				context = null;
			}
			return result;
		} catch (RuntimeException e) {
			throw ErrorReporter.a(e, strings[0] + mode + ')');
		}
	}

	static int callsB = 0;
	static int callsA = 0;
	static int callsC = 0;

	private static final String[] strings = {

			decodeChars(toCharBuffer(decrypt(""))),
			decodeChars(toCharBuffer(decrypt(""))),
			decodeChars(toCharBuffer(decrypt(""))),
			decodeChars(toCharBuffer(decrypt(""))),
			decodeChars(toCharBuffer(decrypt(""))),
	};

	private static char[] toCharBuffer(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x46;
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
				key = 30;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 88;
				break;
			default:
				key = 70;
			}
			current[charIndex] = (char) (c ^ key);
			keyProgress = chars.length;
		}
		return new String(decoded).intern();
	}

	static String decrypt(String s) {
		String key = "";
		char[] chars = new char[s.length()];

		for (int i = chars.length - 1; i >= 0; i--) {
			int keyChar = key.charAt(i % key.length()) & 0x3f;
			chars[i] = (char) (s.charAt(i) ^ keyChar);
		}
		return new String(chars);
	}

	/**
	 * Shared handler object, which applyState and queryFlag may set to null.
	 */
	static Object context = HandlerFactory.a(-115, 913,
			new ByteBuffer2());
}
