/*
 * applyState reads a record of four consecutive ints from a state object's int array and writes
 * them, each multiplied by a constant, into four state fields of the target's data object. It then
 * hands the target to EntityUpdater. The read position is shared with the state's counters and is
 * moved back by offset before the read. Errors are wrapped with a message that records which
 * arguments were null.
 */
package unnamed;

final class ErrorSupport {
	static int countB = 0;

	static int countA = 0;

	/**
	 * The caller must pass a state that is both a Descriptor and a NodeData, and a target whose
	 * data can be cast to all four state types. A failed cast is a RuntimeException and is wrapped
	 * below.
	 */
	final static void applyState(Object target, Object state, int offset, Object extra) {
		try {
			((CounterHolder) ((Descriptor) state).counters).position -= offset;
			countA++;
			((PrimaryState) ((Entity) target).data).primary = (((int[]) ((NodeData) state).intValues)[((CounterHolder) ((Descriptor) state).counters).position * 2146386065] * 1279470157);
			((SecondaryState) ((Entity) target).data).secondary = (((int[]) ((NodeData) state).intValues)[1 + ((CounterHolder) ((Descriptor) state).counters).position * 2146386065] * 1165404485);
			((TertiaryState) ((Entity) target).data).tertiary = (-1590724001 * ((int[]) ((NodeData) state).intValues)[2 + ((CounterHolder) ((Descriptor) state).counters).position * 2146386065]);
			((QuaternaryState) ((Entity) target).data).quaternary = (((int[]) ((NodeData) state).intValues)[3 + 2146386065 * ((CounterHolder) ((Descriptor) state).counters).position] * -1006967607);
			// The update runs only after all four fields are written, and receives offset shifted
			// by a fixed constant.
			EntityUpdater.update(target, offset - 282181197);
		} catch (RuntimeException ex) {
			// Only the presence of target, state and extra is recorded, through labels[1] or
			// labels[2]. The offset is printed as a number.
			throw ErrorWrap.wrap(ex, labels[0] + (target != null ? labels[1] : labels[2]) + ',' + (state != null ? labels[1] : labels[2]) + ',' + offset + ',' + (extra != null ? labels[1] : labels[2]) + ')');
		}
	}

	/**
	 * The keys are 52, 30, 120 and 116 for positions 0 to 3 mod 5, and 75 for position 4. The
	 * array is changed in place and the result is interned.
	 */
	private static String xorDecode(char[] chars) {
		int iter = chars.length;
		char[] buf = chars;
		for (int i = 0; iter > i; i++) {
			char ch = buf[i];
			int key = 75;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 116;
			}
			buf[i] = (char) (ch ^ key);
		}
		return (new String(buf)).intern();
	}

	static Object lock;

	static {
		lock = ObjectFactory.create(-110, 553, new ByteBuffer2());
		countB = 0;
	}

	/**
	 * A single-character input has its char XORed with 0x4b before the positional XOR. Longer
	 * input is unchanged.
	 */
	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x4b;
		return chars;
	}

	/**
	 * Built after the static block above runs, since static initialisers run in source order. The
	 * three entries are used only in the error message of applyState.
	 */
	private static final String[] labels = new String[] {
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString(""))),
			xorDecode(stringToChars(decodeString("")))
	};

	/**
	 * The same backward XOR scheme as in the other classes, using the low six bits of each key
	 * char.
	 */
	static String decodeString(String str) {
		String key = ("");
		char[] res = new char[str.length()];

		for (int i = res.length - 1; i >= 0; i--) {
			int keyChar = key.charAt(i % key.length()) & 0x3F;
			res[i] = (char) (str.charAt(i) ^ keyChar);
		}

		return new String(res);
	}
}
