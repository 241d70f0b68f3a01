/*
 * Builds a 256-entry CRC-32 lookup table when the class loads and provides one grid accessor.
 * takeEntry reads a slot from a three-level array inside the grid object. When it succeeds, it
 * detaches the slot's content, passes it to SlotCleanup and returns it.
 */
package unnamed;

final class CrcTable {
	static int[] table = new int[256];

	static int accessCount;
	static boolean ready = false;

	/**
	 * Returns null, leaving the slot untouched, when the slot at [level][row][col] is empty or
	 * minCount is 1 or less. Otherwise the content is nulled in the slot before release, so the
	 * slot no longer refers to it. Any runtime failure, such as a bad index or a wrongly typed
	 * grid, is rethrown wrapped with the arguments in its message.
	 */
	static final Object takeEntry(int col, Object grid, int row, int minCount, int level) {
		try {
			accessCount++;
			Object entry = ((Object[][][]) ((WorldGrid)grid).slots)[level][row][col];
			if (null == entry)
				return null;
			if (minCount <= 1)
				return null;
			Object content = ((Slot)entry).content;
			((Slot)entry).content = null;
			SlotCleanup.release(content, -88, grid);
			return content;
		} catch (RuntimeException exception) {
			throw ErrorReporter.wrap(exception, new StringBuilder().append(decodedStrings[2]).append(col).append(',').append(grid != null ? decodedStrings[0] : decodedStrings[1]).append(',').append(row).append(',').append(minCount).append(',').append(level).append(')').toString());
		}
	}

	private static char[] toCharBuffer(String s)
	{
		char c[] = s.toCharArray();
		if(c.length == 1)
			c[0] ^= 0x7d;
		return c;
	}

	private static String decryptString(char c[])
	{
		int i = c.length;
		for(int k = 0; i > k; k++)
		{
			char ch = c[k];
			switch(k % 5)
			{
				case 0: // '\0'
					ch ^= 0x36;
					break;

				case 1: // '\001'
					ch ^= 0x7e;
					break;

				case 2: // '\002'
					ch ^= 0x6e;
					break;

				case 3: // '\003'
					ch ^= 0x1b;
					break;

				default:
					ch ^= 0x7d;
					break;
			}
			c[k] = ch;
		}

		return (new String(c)).intern();
	}

	// CRC-32 lookup table
	static {
		// Each entry is its byte value shifted right eight times, XORing in the reflected
		// polynomial 0xedb88320 whenever the dropped bit is set. Index 0 gives 0 and index 1 gives
		// 0x77073096.
		for (int index = 0; 256 > index; index++) {
			int crc = index;
			// ~bit > -9 holds exactly while bit < 8, and ~(crc & 1) == -2 holds exactly when the
			// low bit is 1.
			for (int bit = 0; ~bit > -9; bit++) {
				if (~(crc & 0x1) == -2)
					crc = crc >>> 1 ^ 0xedb88320;
				else
					crc >>>= 1;
			}
			table[index] = crc;
		}
	}

	static String decodeString(String s) {
		String secret = "";

		char c[];
		int k;
		for(c = new char[s.length()], k = c.length - 1; k >= 0; c[k] = (char)(s.charAt(k) ^ secret.charAt(k % secret.length()) & 0x3f), k--)
		{
		}
		return new String(c);
	}

	private static final String decodedStrings[] = {
			decryptString(toCharBuffer(decodeString(""))),
			decryptString(toCharBuffer(decodeString(""))),
			decryptString(toCharBuffer(decodeString("")))
	};
}
