/*
 * Runs one interpreter instruction against a stack object and rethrows any failure through
 * ErrorWrap with its arguments noted; the message pieces come from a table built at class load by
 * three chained character transforms.
 */
package unnamed;

class ObjectScriptBase extends RectPool {

	Object payload;
	static int callCount2;
	static int seed2 = -2025276577;
	static Object sharedObject = HandlerFactory.create(-103, 536, new ByteBuffer2());

	static String xorDecodeString(final String toXor) {
		String empty = "";
		char[] toXorChars = new char[toXor.length()];
		for (int i = toXorChars.length - 1; i >= 0; i--) {
			toXorChars[i] = (char) (toXor.charAt(i) ^ empty.charAt(i % empty.length()) & 0x3F);
		}
		return new String(toXorChars);
	}

	// pops a script id and a name, pushes the length of the named int array or 0
	static final void readStringLength(Object stack, byte flag) {
		try {
			callCount2++;
			// Moves the int counter back one step, then reads the slot it now points to.
			int uid = ((int[]) ((NodeData) stack).intValues)[(((CounterHolder) ((Descriptor) stack).counters).position -= 56393841) * 2146386065];
			// The string comes off its own stack, tracked by a separate pointer.
			String string = (String)((Object[])((ObjectSlots)stack).slots)[(((BaseTask) ((Descriptor) stack).payload).stringPointer -= 981248487) * -194749993];
			if (-1 == uid)
				throw new RuntimeException();
			if (flag < 13)
				sharedObject = null;
			Object scriptOb = ScriptLookup.get(uid, ConfigHolder.configRoot, 0);
			// ~code equals -116 only when code is 115, so any other type of script is rejected.
			if (~((TypeInfo) ((ComponentHolder) scriptOb).link).code != -116)
				throw new RuntimeException();
			Object ob = NameIndex.find(scriptOb, (byte) 60, string);
			int strlen = 0;
			// A missing name is not an error; the pushed length stays 0.
			if (ob != null) {
				strlen = ((int[]) ((Chain) ob).data).length;
			}
			int[] intStack = (int[]) ((NodeData) stack).intValues;
			// Moves the counter forward again and writes the result one below the slot it then
			// points to.
			int l = 2146386065 * (((CounterHolder) ((Descriptor) stack).counters).position += 56393841) - 1;
			intStack[l] = strlen;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, strings[2] + (null != stack ? strings[0] : strings[1]) + ',' + flag + ')');
		}
	}

	/**
	 * XORs each character with a key that cycles every five positions, then interns the result so
	 * equal strings share one instance.
	 */
	private static String xorDecodeChars(final char[] toXor) {
		for (int i = 0, n = toXor.length; n > i; i++) {
			toXor[i] = (char) (toXor[i] ^ (switch (i % 5) {
				default -> 74;
				case 0 -> 50;
				case 1 -> 45;
				case 2 -> 87;
				case 3 -> 116;
			}));
		}
		return new String(toXor).intern();
	}

	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4a;
		}
		return chars;
	}

	private static final String[] strings = new String[]{ xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))) };
}
