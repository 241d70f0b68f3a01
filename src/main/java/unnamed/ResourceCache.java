/*
 * Loads entries by id from an archive, checking the archive's entry pool first and otherwise
 * decoding raw bytes read from its container into a new chain object, which is then pooled. The
 * static block fills messageTable with error text and builds the two shared cache objects.
 * loadOrCreate counts every call in loadCount and wraps any runtime failure in a message built
 * from its arguments.
 */
package unnamed;

final class ResourceCache {
	static Object entryCache;
	static int loadCount;
	static Object pendingCache;
	private static final String[] messageTable;

	/**
	 * Each lock is held only around a single pool or container access, never across the whole
	 * load. So two callers that miss the same id can both decode it and both put an entry. A check
	 * of -15 or higher also clears entryCache as a side effect.
	 */
	static final Object loadOrCreate(Object archive, int id, int check) {
		try {
			loadCount++;
			Object cached = null;
			synchronized (((Attribute) archive).entries) {
				cached = Pool.get(((Attribute) archive).entries, (long) id);
			}
			if (cached != null)
				return cached;
			byte[] data = null;
			synchronized (((Chain) archive).container) {
				data = DataHolder.read(34, id, ((Chain) archive).container, (byte) -127);
			}
			if (check >= -15)
				entryCache = null;
			Chain chain = new CacheFactory();
			Initializer.init((byte) 99, chain);
			InputSource.prepare(chain, -127);
			chain.container = archive;
			// When no bytes are found, the chain is still pooled and returned, just undecoded.
			if (data != null)
				ResourceLoader3.decode(chain, 25292, new ByteReader(data));
			synchronized (((Attribute) archive).entries) {
				Pool.put(((Attribute) archive).entries, chain, id);
			}
			if (chain != null && (((Object) chain).getClass() == ComponentHolder.class || ((Object) chain).getClass() == PlaceholderEntry.class))
				return null;
			return chain;
		} catch (RuntimeException exception) {
			// The message records only whether archive was null, never its contents, followed by
			// id and check.
			throw ErrorWrap.wrap(exception, new StringBuilder().append(messageTable[0]).append(archive != null
					? messageTable[2] : messageTable[1]).append(',').append(id).append(',').append(check).append(')')
					.toString());
		}
	}

	private static char[] toCharArray(String string) {
		char[] cs = string.toCharArray();
		if (cs.length == 1)
			cs[0] = (char) (cs[0] ^ 0x5c);
		return cs;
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
				key = 'j';
				break;
			case 1:
				key = 'b';
				break;
			case 2:
				key = 'A';
				break;
			case 3:
				key = '\u001c';
				break;
			default:
				key = '\\';
			}
			array[position] = (char) (current = (char) (current ^ key));
		}
		return new String(buffer).intern();
	}

	static {
		messageTable = new String[] {decryptChars(toCharArray(unscrambleString(""))), decryptChars(toCharArray(unscrambleString(""))), decryptChars(toCharArray(unscrambleString("")))};
		entryCache = HandlerFactory.create(-82, 796, new ByteBuffer2());
		pendingCache = HandlerFactory.create(-94, 526, new ByteBuffer2());
	}
}
