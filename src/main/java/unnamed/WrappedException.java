/*
 * Runtime exception that keeps its message and cause in its own fields and also registers the
 * cause as the standard cause. A static helper pushes two global settings onto a target's integer
 * stack and counts calls in errorCount. A static block prepares message text and the lock object.
 */
package unnamed;

final class WrappedException extends RuntimeException {
	String message;
	Throwable cause;
	static int instanceCount;
	static Object sharedMarker;
	static Object lock;
	static int stackDepth;
	private static final String[] messageTable;
	static int errorCount;

	private static char[] toCharArray(String string) {
		char[] cs = string.toCharArray();
		if (cs.length == 1)
			cs[0] = (char) (cs[0] ^ 0x50);
		return cs;
	}

	/**
	 * The catch rethrows unchanged, so any failure from initCause reaches the caller as is.
	 */
	WrappedException(Throwable cause, String message) {
		try {
			this.message = message;
			this.cause = cause;
			initCause(cause);
		} catch (RuntimeException exception) {
			throw exception;
		}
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
				key = 'h';
				break;
			case 1:
				key = 'k';
				break;
			case 2:
				key = '\r';
				break;
			case 3:
				key = '\u0018';
				break;
			default:
				key = 'P';
			}
			array[position] = (char) (current = (char) (current ^ key));
		}
		return new String(buffer).intern();
	}

	/**
	 * Each write advances the target's stack counter first. The level product and then the mode
	 * product go to slots computed from the counter after each advance.
	 */
	static final void processChain(boolean recurse, Object target) {
		try {
			((int[]) ((NodeData) target).intStack)[-1 + 2146386065 * (((CounterHolder) ((Descriptor) target).data).stackSize += 56393841)] = -2143894825
					* SoundConfig.level;
			errorCount++;
			((int[]) ((NodeData) target).intStack)[2146386065 * (((CounterHolder) ((Descriptor) target).data).stackSize += 56393841)
					- 1] = 228176733 * GlobalConfig.mode;
			// With recurse set, the nested call gets a null target, so its first dereference
			// throws. That call wraps the NullPointerException with recurse true and the
			// null-target text. By then the outer call's two writes and its errorCount increment
			// have already happened.
			if (recurse)
				processChain(true, (Object) null);
		} catch (RuntimeException exception) {
			throw ErrorWrap.wrap(exception, new StringBuilder().append(messageTable[0]).append(recurse).append(',')
					.append(target != null ? messageTable[2] : messageTable[1]).append(')').toString());
		}
	}

	static {
		messageTable = new String[] {decryptChars(toCharArray(unscrambleString(""))), decryptChars(toCharArray(unscrambleString(""))), decryptChars(toCharArray(unscrambleString("")))};
		lock = Builders.build(new ComponentHolder(), 54, -1, 2);
	}
}
