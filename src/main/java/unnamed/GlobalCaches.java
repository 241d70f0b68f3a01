/*
 * Holds static cache objects built at class load, and storeValue, which fills one slot of a lazily
 * allocated per-table array with a string, long or int read from a ByteReader. The labels for its
 * error messages are produced at class load by decrypt, then toChars, then xorChars.
 */
package unnamed;

final class GlobalCaches
{
	static Object queues;
	static int counter;
	static Object handlerCacheA, mapCache, handlerCacheB;
	static Object lock;
	
	private static final String[] labels = {
		xorChars(toChars(decrypt(""))),
		xorChars(toChars(decrypt(""))),
		xorChars(toChars(decrypt("")))
	};
	
	static 
	{
		queues = PoolFactory
				.create(0x1B,
						new ComponentHolder(), 0x46, 0x5);
		handlerCacheA = HandlerFactory
				.create(-93, 643,
						new ByteBuffer2());
		
		handlerCacheB = HandlerFactory
				.create(-115, 182,
						new ByteBuffer2());
		lock = Settings2
				.create(6, new Object(),
						(byte) -115);
	}
	
	/**
	 * XORs each character in place with a key cycling through 127, 76, 7, 18, 19 by position
	 * modulo 5, then interns the result.
	 */
	private static String xorChars(final char[] array) {
		for (int length = array.length, i = 0; i < length; ++i) {
			final char[] array2 = array;
			final int n = i;
			final int key;
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 19;
					break;
			}
			array2[n] ^= key;
		}
		return new String(array).intern();
	}
	
	static final void storeValue(final Object type, final int index,
			final byte code, final Object table, final ByteReader buffer) {
		try {
			++counter;
			// nv, the length of the table's meta array, sizes whichever array gets allocated, so
			// index must be below it; an out-of-range index throws, and the catch below wraps it.
			final int nv = ((Object[]) ((Chain) table).meta).length;
			// Only codes of -121 or less store anything; larger codes return after the counter has
			// already been incremented.
			if (code > -121) {
				return;
			}
			if (Sentinel.stringType == type) {
				if (null == ((CacheFactory) table).store) {
					((CacheFactory) table).store = new String[nv];
				}
				((Object[]) ((CacheFactory) table).store)[index] = buffer.readString(false)
						.intern();
			} else if (Sentinel2.longType == type) {
				if (null == ((Attribute) table).extra) {
					((Attribute) table).extra = new long[nv];
				}
				((long[]) ((Attribute) table).extra)[index] = buffer
						.readLong((byte) -9);
			} else {
				if (null == ((Descriptor) table).ints) {
					((Descriptor) table).ints = new int[nv];
				}
				// For int slots, the type's enabled flag picks readExtendedInt over readInt.
				if (((Config2) ((ByteBuffer2) type).data).enabled) {
					((int[]) ((Descriptor) table).ints)[index] = buffer
							.readExtendedInt(-2088271851);
					return;
				}
				((int[]) ((Descriptor) table).ints)[index] = buffer
						.readInt(17398);
			}
		} catch (RuntimeException t) {
			// The message records the raw index and code and, for each object argument, only
			// whether it was null: labels[2] for non-null, labels[1] for null.
			throw ErrorWrap
					.wrap(t,
							new StringBuilder()
									.append((labels[0]))
									.append(
											(((type)) != null ? (labels[2])
													: (labels[1])))
									.append(',').append(index).append(',')
									.append(code)
									.append(',')
									.append(
											(((table)) != null ? (labels[2])
													: (labels[1]))).append(',')
									.append(
											(((buffer)) != null ? (labels[2])
													: (labels[1]))).append(')')
									.toString());
		}
	}
	
	/**
	 * XORs each character, from the end backward, with the low six bits of the key character at
	 * that position modulo the key length.
	 */
	static String decrypt(String str) {
		final char[] key = "".toCharArray();
		char[] myKey = new char[str.length()];
		
		for (int i1 = (myKey.length - 1); i1 >= 0; --i1) {
			final int mask = key[i1 % key.length] & 0x3F;
			myKey[i1] = (char) (str.charAt(i1) ^ mask);
		}
		return new String(myKey);
	}
	
	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		// Only a one-character array is changed, by XOR with 0x13; longer arrays pass through
		// unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x13;
		}
		return chars;
	}
}
