/*
 * Runs one line-drawing call and, if it throws a RuntimeException, rethrows it through
 * ErrorWrap.wrap with a message listing every argument. The params and rasterizer references never
 * appear by content: one of two fixed strings marks whether each is null. The strings array is
 * filled once, when the class loads, through the xorString, toXorChars and xorChars helpers. The
 * counter field counts draw calls that returned normally.
 */
package unnamed;

final class CallGuard {

	static Object pool = NodeTable.initTable(new Slot(), 32);

	private static final String[] strings = new String[]{xorChars(toXorChars(xorString(""))), xorChars(toXorChars(xorString(""))), xorChars(toXorChars(xorString("")))};

	/**
	 * Builds a string of the same length, XOR-ing each char with the low six bits of the key char
	 * at that position and cycling through the key.
	 */
	static String xorString(String value) {
		String key = "";
		char[] chars = new char[value.length()];
		for (int i = chars.length - 1; i >= 0; i--) {
			int k = key.charAt(i % key.length()) & 63;
			chars[i] = (char) (value.charAt(i) ^ k);
		}
		return new String(chars);
	}

	static int counter;

	/**
	 * XORs each char in place with a key picked by its position modulo 5 (83, 65, 62, 95, then
	 * 109). It then interns the result, so equal results share one instance.
	 */
	private static String xorChars(char[] chars) {
		char[] out = chars;
		int len = out.length;
		for (int i = 0; len > i; ++i) {
			char[] current = out;
			int idx = i;
			char ch = current[idx];
			int key;
			switch (i % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 109;
			}
			ch = (char) (ch ^ key);
			current[idx] = ch;
		}
		return (new String(out)).intern();
	}

	/**
	 * A one-char input gets one extra XOR with 109 before xorChars sees it. Longer or empty inputs
	 * pass through unchanged.
	 */
	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 109);
		}

		return chars;
	}

	static final void invokeChecked(int x, int y, Object params, int flags, byte guard, LineRasterizer rasterizer, int offset, int extra, int length, int start, int end, int mode) {
		try {
			// The arguments are passed to LineDrawer.draw in a different order, with fixed flags
			// and constants added. Because counter is incremented only after draw returns, calls
			// that throw are not counted.
			LineDrawer.draw(start, mode, true, false, 0, rasterizer, y, offset, x, params, flags, -21175, end, length);
			++counter;
			if (guard != -92) {
				invokeChecked(-52, 75, (Object) null, 7, (byte) 37, (LineRasterizer) null, -71, -62, -2, 79, -63, -65);
			}
		} catch (RuntimeException exception) {
			StringBuilder param;
			String text;
			try {
				// The message lists the arguments in declaration order: x, y, the params marker,
				// flags, guard, the rasterizer marker, offset, extra, length, start, end and mode,
				// closed by ')'.
				param = (new StringBuilder()).append(strings[2]).append(x).append(',').append(y).append(',');
				if (params != null) {
					text = strings[1];
				} else {
					text = strings[0];
				}
			} catch (RuntimeException rethrown) {
				throw rethrown;
			}
			StringBuilder builder;
			String rasterizerText;
			try {
				builder = param.append(text).append(',').append(flags).append(',').append(guard).append(',');
				if (rasterizer != null) {
					rasterizerText = strings[1];
				} else {
					rasterizerText = strings[0];
				}
			} catch (RuntimeException rethrown) {
				throw rethrown;
			}

			throw ErrorWrap.wrap(exception, builder.append(rasterizerText).append(',').append(offset).append(',').append(extra).append(',').append(length).append(',').append(start).append(',').append(end).append(',').append(mode).append(')').toString());
		}
	}
}
