/*
 * Writes decoded values into target objects and wraps failures with a descriptive message.
 * applyConfig takes a string from the slots array at a position derived from a pointer it changes,
 * trims its last character when TextLookup finds it, resolves it into target's owner and sets the
 * enabled flag on target's extra data. applyOpcode uses the opcode to choose a readInt or
 * readShort call and a field on target's current object, counts the call in opDepth, and calls
 * itself with null reader and target when slot is not 1. Both rethrow any RuntimeException through
 * ErrorWrap.wrap.
 */
package unnamed;

final class OpcodeDispatcher {
	static int opDepth;
	/**
	 * Built once at class initialization by passing each literal through xorDecode, then
	 * toCharsXor, then mixChars.
	 */
	private static final String[] messages = new String[]{mixChars(toCharsXor(xorDecode(""))), mixChars(toCharsXor(xorDecode(""))), mixChars(toCharsXor(xorDecode(""))), mixChars(toCharsXor(xorDecode("")))};
	static Object primaryPool = HandlerFactory.create(-121, 433, new ByteBuffer2());
	static Object secondaryPool = Builders.build(new ComponentHolder(), 153, 9, 2);

	/**
	 * Incremented before anything can throw, so it also counts calls that end in a wrapped
	 * exception.
	 */
	static int callCount;

	static final void applyConfig(Object slots, Object target, Object extra, boolean enabled) {
		try {
			callCount++;

			// stringPointer is updated in place before it is used as an index, so the field
			// changes on every call.
			String name = (String) ((Object[]) ((ObjectSlots) slots).slots)[(((BaseTask) ((Descriptor) slots).payload).stringPointer -= 981248487) * -194749993];

			if (TextLookup.find(slots, name, (byte) -91) != null) {
				name = name.substring(0, name.length() - 1);
			}

			((StateSwapper) target).owner = TextResolver.resolve((byte) 96, name, slots);

			((TextCodec) ((ResourceTable) target).extraData).enabled = enabled;
		}
		catch (RuntimeException e) {
			// Each argument is reported as messages[2] when non-null and messages[1] when null,
			// separated by commas and followed by the enabled value and a closing parenthesis.
			throw ErrorWrap.wrap(e, messages[0] + (slots != null ? messages[2] : messages[1]) + ',' + (target != null ? messages[2] : messages[1]) + ',' + (extra != null ? messages[2] : messages[1]) + ',' + enabled + ')');
		}
	}

	/**
	 * Walks the string from its last character to its first, XORing each one with the low six bits
	 * of the key character at index modulo the key length.
	 */
	static String xorDecode(String s) {
		String key = "";
		char[] chars;

		for (int index = (chars = new char[s.length()]).length - 1; index >= 0; index--) {
			int mask = key.charAt(index % key.length()) & 63;

			chars[index] = (char) (s.charAt(index) ^ mask);
		}

		return new String(chars);
	}

	/**
	 * An opcode that matches no branch writes no field but still increments opDepth. A test like
	 * -1 == ~op holds exactly when op is 0, since ~op equals -op - 1.
	 */
	static final void applyOpcode(ByteReader reader, int slot, Object target, int opcode) {
		int[] constants = Tables.constants;

		try {
			int op = opcode;

			if (4 == op) {
				((BlockSize) ((CacheFactory) target).current).size = 775744191 * reader.readInt(slot ^ constants[28]);
			} else if (-1 == ~op) {
				((CounterHolder) ((CacheFactory) target).current).index = -1399291025 * reader.readShort(constants[152]);
			} else if (1 == op) {
				((StateTracker) ((CacheFactory) target).current).priority = 1978810723 * reader.readInt(constants[197]);
			} else if (constants[75] == ~op) {
				((RunCounter) ((CacheFactory) target).current).count = reader.readInt(constants[314]) * 547151781;
			} else if (op == constants[55]) {
				((BwtIndex) ((CacheFactory) target).current).index = 1952587955 * reader.readInt(constants[61]);
			} else if (5 == op) {
				((Position) ((CacheFactory) target).current).x = 1655000941 * reader.readInt(slot ^ constants[392]);
			} else if (~op == constants[382]) {
				((StateUpdater2) ((CacheFactory) target).current).pendingCount = 885475253 * reader.readShort(constants[152]);
			} else if (~op == constants[368]) {
				((BitCount) ((CacheFactory) target).current).bits = -227223017 * reader.readInt(slot + constants[254]);
			} else if (3 == op) {
				((ReadPosition) ((CacheFactory) target).current).position = reader.readInt(constants[369]) * 226345363;
			}

			opDepth++;

			if (slot != 1) {
				applyOpcode((ByteReader) null, constants[259], (Object) null, constants[89]);
			}
		}
		catch (RuntimeException e) {
			// Same null-or-present reporting as applyConfig, with separator and closing characters
			// taken from the constants table.
			throw ErrorWrap.wrap(e, messages[3] + (reader != null ? messages[2] : messages[1]) + (char) constants[3] + slot + (char) constants[3] + (target != null ? messages[2] : messages[1]) + (char) constants[3] + opcode + (char) constants[4]);
		}
	}

	/**
	 * XORs the array in place with a five-value key chosen by index modulo 5 (index 7 uses the key
	 * at position 2, which is 52), then interns the resulting string.
	 */
	private static String mixChars(char[] chars) {
		char[] target = chars;
		int length = target.length;

		for (int index = 0; length > index; index++) {
			int key;

			// Five-byte repeating XOR key
			switch (index % 5) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 97;
					break;
			}

			target[index] ^= key;
		}

		return new String(target).intern();
	}

	/**
	 * Only single-character input is XORed, with 97; longer strings pass through unchanged.
	 */
	private static char[] toCharsXor(String s) {
		char[] chars = s.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 97;
		}

		return chars;
	}
}
