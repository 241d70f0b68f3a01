/*
 * Holds a priority value per instance and a static helper that writes a coordinate from a target's
 * parent into the target's integer stack. Static state counts successful helper calls. It is set
 * up once: message text for error wrapping, a shared handler object and a zeroed timestamp.
 */
package unnamed;

class StateTracker extends BaseTask {
	static int callCount;
	static long timestamp;
	static Object sharedObject;
	private static final String[] messageTable;
	int priority;

	public StateTracker() {
	}

	static {
		messageTable = new String[] {decryptChars(toCharArray(unscrambleString(""))), decryptChars(toCharArray(unscrambleString(""))), decryptChars(toCharArray(unscrambleString("")))};
		sharedObject = HandlerFactory.create(-105, 292, new ByteBuffer2());
		timestamp = 0L;
	}

	/**
	 * The stack counter is advanced before the index is formed, and that product minus one is the
	 * slot written. So the value lands one below the index the new counter yields.
	 */
	static final void advanceCounter(Object target, byte check) {
		try {
			((int[]) ((NodeData) target).intStack)[-1 + 2146386065 * (((CounterHolder) ((Descriptor) target).data).stackSize += 56393841)] = 1402137857
					* ((Position) ((Descriptor) ((CacheFactory) target).parent).data).x;
			// This runs after the write. Any check from -60 to 44 makes the divisor zero: check 0
			// gives -8/53 = 0 and throws, which is wrapped below with callCount unchanged. Check
			// -70 gives 62/53 = 1 and passes.
			int i = 22 % ((-8 - check) / 53);
			callCount++;
		} catch (RuntimeException exception) {
			throw ErrorWrap.wrap(exception, new StringBuilder().append(messageTable[2]).append(target != null
					? messageTable[0] : messageTable[1]).append(',').append(check).append(')').toString());
		}
	}

	private static char[] toCharArray(String string) {
		char[] cs = string.toCharArray();
		if (cs.length == 1)
			cs[0] = (char) (cs[0] ^ 0x1f);
		return cs;
	}

	static String unscrambleString(String input) {
		String xorKey = "";
		char[] resultChars = new char[input.length()];
		for (int index = resultChars.length - 1; index >= 0; index--) {
			int keyChar = xorKey.charAt(index % xorKey.length()) & 63;
			resultChars[index] = (char) (input.charAt(index) ^ keyChar);
		}
		String resultString = new String(resultChars);
		return resultString;
	}

	// Decodes an XOR-scrambled string constant.
	private static String decryptChars(char[] chars) {
		int length = chars.length;
		char[] buffer = chars;
		for (int index = 0; length > index; index++) {
			char[] array = buffer;
			int position = index;
			char current = array[position];
			char key;
			switch (index % 5) {
			case 0:
				key = 'w';
				break;
			case 1:
				key = '\b';
				break;
			case 2:
				key = '\u0015';
				break;
			case 3:
				key = 'j';
				break;
			default:
				key = '\u001f';
			}
			array[position] = (char) (current = (char) (current ^ key));
		}
		return new String(buffer).intern();
	}
}
