/*
 * Static holder for frame and call counters plus shared handler objects, with two routines that
 * work on entry objects. advanceState decrements the entry's counter; unless paused, it then
 * counts a frame and passes three ints from the entry's data array to Mixer.mix. readInto reads an
 * int and then a short from a reader into the object's buffer size and cache length. Both rethrow
 * a RuntimeException through ErrorWrap with a message built from four strings, and each string
 * comes from decodeString, toChars and unscramble.
 */
package unnamed;

final class StateUpdater {

	private static final String[] messages = new String[] {
			StateUpdater.unscramble((StateUpdater.toChars((StateUpdater.decodeString(""))))),
			StateUpdater.unscramble((StateUpdater.toChars((StateUpdater.decodeString(""))))),
			StateUpdater.unscramble((StateUpdater.toChars((StateUpdater.decodeString(""))))),
			StateUpdater.unscramble((StateUpdater.toChars((StateUpdater.decodeString(""))))) };

	static Object primary = HandlerFactory.create(-111, 152, new ByteBuffer2());
	static Object secondary = Builders.create(new ComponentHolder(), 124, -1, 2);
	static int frameCounter = 0;
	static Object tertiary = HandlerFactory.create(-114, 678, new ByteBuffer2());
	static int pendingCount = 0;
	static int callCount = 0;
	static int slotIndex = 0;

	static final void advanceState(boolean paused, Object obj) {
		try {
			((CounterHolder) ((Descriptor) obj).counter).count -= 169181523;
			// The counter is decremented before this test, so paused calls still move it.
			if (paused)
				return;
			frameCounter++;
			// The three reads use base+2, base and base+1, where base is the counter times
			// 2146386065 with int wraparound.
			Mixer.mix(((int[]) ((NodeData) obj).data)[2146386065
					* ((CounterHolder) ((Descriptor) obj).counter).count - -2], (byte) 126, 256,
					((int[]) ((NodeData) obj).data)[2146386065
							* ((CounterHolder) ((Descriptor) obj).counter).count],
					((int[]) ((NodeData) obj).data)[((CounterHolder) ((Descriptor) obj).counter).count
							* 2146386065 - -1],
					255);
		} catch (RuntimeException rte) {
			// The message is messages[3], then the paused value, then messages[0] or messages[1]
			// depending on whether obj is null.
			throw ErrorWrap.wrap(rte,
					new StringBuilder().append(messages[3])
							.append(paused).append(',')
							.append(obj != null
									? messages[0]
									: messages[1])
							.append(')').toString());
		}
	}

	static final void readInto(ByteReader src, int bias, Object obj) {
		try {
			// The call is counted before reading, so calls that fail are counted too.
			callCount++;
			((Buffer2) ((ByteBuffer2) obj).buffer).size = src.readInt(82) * 701204951;
			((Header) ((Chain) obj).cache).length = src.readShort((byte) 63);
			if (bias != -1)
				readInto((ByteReader) null, -101, (Object) null);
		} catch (RuntimeException rte) {
			// The message records which of src and obj were null, using messages[0] for present
			// and messages[1] for null, around the bias.
			throw ErrorWrap.wrap(rte, ((new StringBuilder().append(messages[2]).append(src != null ? messages[0] : messages[1])).append(',')
			.append(bias).append(',').append(obj != null ? messages[0] : messages[1])).append(')').toString());
		}
	}

	static String decodeString(String str) {
		String key = "";
		char[] out = new char[str.length()];
		for (int i = out.length - 1; i >= 0; i--) {
			int keyVal = key.charAt(i % key.length()) & 0x3F;
			out[i] = (char) (str.charAt(i) ^ keyVal);
		}
		return new String(out);
	}

	private static String unscramble(char[] chars) {
		int length = chars.length;
		char[] result = chars;
		for (int i = 0; i < length; i++) {
			// Each character is XORed with this five-value table cycled by index, and the passed
			// array is changed in place.
			result[i] = (char) (result[i] ^ (new int[] { 25, 13, 64, 15, 86 })[i % 5]);
		}
		return new String(result).intern();
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 86);
		return chars;
	}
}
