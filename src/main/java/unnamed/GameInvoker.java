/*
 * Forwards a call to a window-level method through JsBridge using the shell's applet, counting
 * each call; any mode but 6 first runs applyFlag(false, null). Runtime failures in both entry
 * points are rethrown through ErrorWrap with context text built from encodedFragments, which class
 * loading produces by chaining xorDecodeString, toChars and xorDecodeChars.
 */
package unnamed;

import java.applet.Applet;

class GameInvoker extends ObjectScriptBase {

	static int invocationCount;

	static int voidInvocationCount;

	Object handle;

	private static final String[] encodedFragments = { xorDecodeChars(toChars(xorDecodeString(""))),
			xorDecodeChars(toChars(xorDecodeString(""))), xorDecodeChars(toChars(xorDecodeString(""))),
			xorDecodeChars(toChars(xorDecodeString(""))) };

	static Object defaultConfig = NodeFactory2.create(new ComponentHolder(), 8, true, 17);

	static Object bufferPool = Pool.create(new Chain(), 3000000, 200);

	static Object chunkConfig = NodeFactory2.create(new ComponentHolder(), 7, true, 91);

	static Object modelCache = Builders.create(new ComponentHolder(), 8, 6, 2);

	static int hashSeed = -1025372735;

	static Object vertexContainer = HandlerFactory.create(-110, 573, new ByteBuffer2());

	/**
	 * Only a one-character string gets an extra XOR with 33; longer ones pass through unchanged.
	 */
	private static char[] toChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1)
			cs[0] ^= 33;
		return cs;
	}

	/**
	 * The method name is the decimal text of the inner Buffer2 id times a constant; a
	 * ClassCastException from these casts is a RuntimeException, so it too gets wrapped.
	 */
	final static Object invokeMethod(Object object, Object[] objects, int mode) throws Throwable {
		try {
			invocationCount++;
			Applet applet = GameShell.applet;
			if (mode != 6)
				applyFlag(false, null);
			Object result = JsBridge.callWindowMethod((byte) 31, objects, applet, "" + ((Buffer2) ((ComponentHolder) object).inner).id * 1987478297);
			return result;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrap.wrap(runtimeexception, (encodedFragments[3] + (object != null ? encodedFragments[1] : encodedFragments[2]) + ',' + (objects != null ? encodedFragments[1] : encodedFragments[2]) + ',' + mode + ')'));
		}
	}

	static String xorDecodeString(String text) {
		String mask = "";
		char[] out;
		for (int i = (out = new char[text.length()]).length - 1; i >= 0; i--) {
			int key = mask.charAt(i % mask.length()) & 0x3f;
			out[i] = (char) (text.charAt(i) ^ key);
		}
		return new String(out);
	}

	/**
	 * object only shapes the error context, which records whether it was null.
	 */
	final static void applyFlag(boolean flag, Object object) {
		try {
			voidInvocationCount++;
			FlagHandler.apply(flag);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrap.wrap(runtimeexception,
					encodedFragments[0] + flag + ',' + (object != null ? encodedFragments[1] : encodedFragments[2]) + ')');
		}
	}

	/**
	 * XORs the array in place with a key picked by index modulo 5, so index 7 gives 2 and key 110;
	 * the result is interned.
	 */
	private static String xorDecodeChars(char[] cs) {
		int length = cs.length;
		char[] chars = cs;
		for (int index = 0; length > index; index++) {
			char c = chars[index];
			int key;
			if (index % 5 == 0)
				key = 60;
			else if (index % 5 == 1)
				key = 35;
			else if (index % 5 == 2)
				key = 110;
			else if (index % 5 == 3)
				key = 76;
			else
				key = 33;
			chars[index] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}
}
