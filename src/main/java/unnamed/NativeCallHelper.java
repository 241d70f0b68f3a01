/*
 * Static helpers that pop values from, or write counters into, script-state objects. Each one
 * counts its calls, and each rethrows any RuntimeException through ErrorWrap with a message built
 * from stringTable entries, characters from Tables.table and the arguments. stringTable is filled
 * once in the static block by running each entry through xorDecode, toXorChars and decryptChars.
 */
package unnamed;

final class NativeCallHelper {

	static int frameCount;
	private static final String[] stringTable;

	static
	{
		// Filled before any helper runs, because both catch blocks build their messages from these
		// entries.
		stringTable = new String[4];
		stringTable[3] = decryptChars(toXorChars(xorDecode("")));
		stringTable[2] = decryptChars(toXorChars(xorDecode("")));
		stringTable[1] = decryptChars(toXorChars(xorDecode("")));
		stringTable[0] = decryptChars(toXorChars(xorDecode("")));
	}

	static int callCount;

	static Object cachedObject = HandlerFactory.create(-85, 511, new ByteBuffer2());

	static final void pushFrame(Object self, byte id)
	{
		int[] table = Tables.table;
		try {
			frameCount++;
			Object slot = ((InUseMap)self).slot;
			// Pops: the position counter is decremented before the read, and it stays decremented
			// even when the id check below returns early.
			int action = ((int[])((NodeData)self).intValues)[2146386065 * (((CounterHolder)((Descriptor)self).counters).position -= 56393841)];
			// A low id returns after the pop without touching the slot's frame info.
			if(id < table[314])
				return;
			// ~a != ~b holds exactly when a != b. A stored frame that differs from a size other
			// than -1 causes that size to be released and the size and cursor to be reset before
			// the new frame is recorded.
			if(~(((FrameInfo)((Slot)slot).info).lastFrame * -216939371) != ~(-1289185613 * ((BlockSize)((Slot)slot).info).size)) {
				if(-1289185613 * ((BlockSize)((Slot)slot).info).size != -1) {
					NativeReleaser.release(-1289185613 * ((BlockSize)((Slot)slot).info).size, 0);
					((BlockSize)((Slot)slot).info).size = -1930299515;
					((CursorTable)slot).cursor = null;
				}
			}
			((FrameInfo)((Slot)slot).info).lastFrame = action * 1261758141;
		}
		catch(RuntimeException runtimeexception) {
			throw ErrorWrap.wrap(runtimeexception, stringTable[3] + (self == null ? stringTable[2] : stringTable[0]) + (char)table[3] + id + (char)table[4]);
		}
	}

	static final void setCounter(int delay, int skip, ByteReader reader, Object counter) {
		int[] table = Tables.table;
		try {
			callCount++;
			int keepVal = skip;
			// The do/while(false) lets break skip the second test, so at most one field is
			// written.
			do {
				if (table[11] == ~keepVal) {
					((CounterHolder) ((CacheFactory) counter).data).value = reader.readValue(table[152]) * 633660635;
					break;
				}
				if (0 == keepVal) {
					((RunCounter) ((CacheFactory) counter).data).count = 1331865547 * reader.readValue(table[152]);
					break;
				}
			} while (false);
			// A delay above table[109] drops cachedObject, whichever branch ran.
			if (delay > table[109])
				cachedObject = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrap.wrap(runtimeexception, stringTable[1] + delay + (char) table[3] + skip + (char) table[3]
					+ (reader == null ? stringTable[2] : stringTable[0]) + (char) table[3] + (counter == null ? stringTable[2] : stringTable[0]) + (char) table[4]);
		}

	}

	private static String decryptChars(char[] c) {
		int length = c.length;
		char[] data = c;

		// XORs each character in place with one of five constants chosen by index mod 5, so the
		// caller's array is changed; the result is interned.
		for (int a = 0; length > a; a++) {
			int xorValue = 0xaa;
			switch(a % 5)
			{
			case 0:
				xorValue = 29;
				break;
			case 1:
				xorValue = 76;
				break;
			case 2:
				xorValue = 98;
				break;
			case 3:
				xorValue = 90;
				break;
			default:
				xorValue = 105;
				break;
			}
			data[a] = (char)(data[a] ^ xorValue);
		}
		return (new String(data)).intern();
	}

	static String xorDecode(String data) {
		String s1 = "";
		char[] val = new char[data.length()];
		char[] val2 = val;
		for (int i = val.length - 1; i >= 0; i--) {
			// Only the low six bits of each key character are used.
			int key = ((int) s1.charAt(i % s1.length()) & 63);
			val2[i] = (char) (data.charAt(i) ^ key);
		}
		return new String(val2);
	}

	private static char[] toXorChars(String s) {
		char[] ret = s.toCharArray();
		// Only a one-character array gets the extra XOR; longer arrays pass through unchanged.
		if (ret.length == 1) {
			ret[0] ^= 0x69;
		}
		return ret;
	}

}
