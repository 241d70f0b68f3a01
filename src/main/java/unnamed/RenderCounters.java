/*
 * Static helpers that each count their calls, apply one small write or setup, and rethrow any
 * RuntimeException through ErrorWrap.wrap with a message naming the call and its arguments. Object
 * arguments appear only as one of two table strings chosen by null-ness; numbers appear as values.
 * The table is built at class load through decryptString, toCharsPadded and xorDecode.
 */
package unnamed;

final class RenderCounters {
	static Object bufferHolder;
	static short mode;
	static int initCount;
	static int writeCount;
	static int bindCount;
	static int assignCount;
	static int attachCount;
	private static final String[] strings = {
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))) };

	static {
		bufferHolder = HandlerFactory.create(-87, 322, new ByteBuffer2());
		mode = 256;
	}

	/**
	 * Only a one-character array gets this XOR with 6; with xorDecode's 0x27 at position 0, that
	 * character is XORed with 0x21 overall.
	 */
	private static char[] toCharsPadded(String s) {
		char[] arr = s.toCharArray();
		if (arr.length == 1) {
			arr[0] = (char) (arr[0] ^ 6);
		}
		return arr;
	}

	/**
	 * Walks from the last character down, XORing each with the low six bits of the key character
	 * at its position modulo the key length.
	 */
	static String decryptString(String s) {
		String key = "";
		char[] out = new char[s.length()];
		for (int idx = out.length - 1; idx >= 0; idx--) {
			int xorIdx = idx % key.length();
			int xorVal = key.charAt(xorIdx) & 0x3F;
			out[idx] = (char) (s.charAt(idx) ^ xorVal);
		}
		return new String(out);
	}

	/**
	 * XORs each character in place with one of five constants picked by position modulo 5, then
	 * interns the result.
	 */
	private static String xorDecode(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 0x27);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 0x12);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 0x2c);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 0x5f);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 6);
					break;
			}
		}
		return new String(chars).intern();
	}

	static final void init(int seed) {
		try {
			initCount++;
			PoolState.chainList = NodeList.createList(new Chain());
			// The chain list is created for any seed; any seed but 5656 also sets mode to -113.
			if (seed != 5656) {
				mode = -113;
			}
		} catch (RuntimeException e) {
			StringBuilder sb = new StringBuilder(11);
			sb.append(strings[4]);
			sb.append(seed);
			sb.append(')');
			throw ErrorWrap.wrap(e, sb.toString());
		}
	}

	static final void setPixel(Object target, int guard, int x, int y, int color) {
		try {
			// The same target is read as ColorBuffer and DepthBuffer2 with x indexing both arrays;
			// a failed cast or out-of-range x is wrapped.
			writeCount++;
			((int[]) ((ColorBuffer) target).colors)[x] = color;
			((int[]) ((DepthBuffer2) target).depths)[x] = y;
			if (guard != -26567) {
				mode = 94;
			}
		} catch (RuntimeException e) {
			StringBuilder sb = new StringBuilder(20);
			sb.append(strings[0]);
			sb.append(target != null ? strings[2] : strings[1]);
			sb.append(',');
			sb.append(guard);
			sb.append(',');
			sb.append(x);
			sb.append(',');
			sb.append(y);
			sb.append(',');
			sb.append(color);
			sb.append(')');
			throw ErrorWrap.wrap(e, sb.toString());
		}
	}

	static final void advanceIndex(int guard, Object buffer) {
		try {
			bindCount++;
			// Any guard but 256 returns after counting; otherwise each of two writes first adds to
			// counters.position and takes its intValues index from the new value.
			if (guard != 256) {
				return;
			}
			((int[]) ((NodeData) buffer).intValues)[2146386065 * (((CounterHolder) ((Descriptor) buffer).counters).position += 56393841)
					- 1] = -1481290229 * ClientState.currentValue;
			((int[]) ((NodeData) buffer).intValues)[2146386065 * (((CounterHolder) ((Descriptor) buffer).counters).position += 56393841)
					- 1] = 407205571 * ByteReader.lastValue;
		} catch (RuntimeException e) {
			StringBuilder sb = new StringBuilder(11);
			sb.append(strings[3]);
			sb.append(guard);
			sb.append(',');
			sb.append(buffer != null ? strings[2] : strings[1]);
			sb.append(')');
			throw ErrorWrap.wrap(e, sb.toString());
		}
	}

	static final void initEngineState(Object target, int guard) {
		try {
			attachCount++;
			if (guard != -1481290229) {
				return;
			}
			// Only guard -1481290229 gets here; each of counters, hashKey and owner is created
			// only when null, so repeated calls keep existing objects.
			if (((ResourceRef) target).counters == null) {
				((ResourceRef) target).counters = new CounterHolder();
			}
			if (null == ((Slot) target).hashKey) {
				((Slot) target).hashKey = new HashKey();
			}
			if (null == ((ComponentHolder) target).owner) {
				((ComponentHolder) target).owner = new Config2();
			}
		} catch (RuntimeException e) {
			StringBuilder sb = new StringBuilder(18);
			sb.append(strings[6]);
			sb.append(target != null ? strings[2] : strings[1]);
			sb.append(',');
			sb.append(guard);
			sb.append(')');
			throw ErrorWrap.wrap(e, sb.toString());
		}
	}

	static final Object bindOwner(Object owner, Object buffer, byte seed) {
		try {
			// throws for seeds in the guarded range
			int q = -27 / ((-69 - seed) / 51);
			((ComponentHolder) buffer).owner = owner;
			// Counted only after the division and the owner assignment succeed.
			assignCount++;
			return buffer;
		} catch (RuntimeException e) {
			StringBuilder sb = new StringBuilder(15);
			sb.append(strings[5]);
			sb.append(owner != null ? strings[2] : strings[1]);
			sb.append(',');
			sb.append(buffer != null ? strings[2] : strings[1]);
			sb.append(',');
			sb.append(seed);
			sb.append(')');
			throw ErrorWrap.wrap(e, sb.toString());
		}
	}
}
