/*
 * Holds three static helpers, each of which counts its calls and wraps any RuntimeException with
 * text from a decoded message table plus its arguments or a null marker. computeSize hashes text
 * built from an object and an optional int array, then adds elapsed clock time when the owner
 * component is enabled. computeHash multiplies a size by a fixed constant. writeData shifts a
 * position counter to pick an index, looks up an item and, for low limits, writes a value back.
 */
package unnamed;

final class Fragment extends Base
{

	/**
	 * Decoded once at class load. Entries 2 and 0 mark a non-null or null argument in error text;
	 * entries 1, 3 and 4 begin the messages of computeSize, writeData and computeHash.
	 */
	private static final String[] messages = {
	    decodeChars(toCharArrayXor(xorDecode(""))),
	    decodeChars(toCharArrayXor(xorDecode(""))),
	    decodeChars(toCharArrayXor(xorDecode(""))),
	    decodeChars(toCharArrayXor(xorDecode(""))),
	    decodeChars(toCharArrayXor(xorDecode("")))
	};
	static int uCounter;
	static int bCounter;
	int slot;
	static Object defaultObj = ListUtil.create(new ByteBuffer2());
	static int hashCounter;
	static Object nullObj = null;
	static Object templateObj = PoolFactory.create(40, new ComponentHolder(), 3, 18);

	// XORs each character with a key that repeats every five positions
	private static String decodeChars(char[] chars)
	{
		int length = chars.length;
		char[] chars1 = chars;

		for (int index1 = 0; (length = length) > index1; ++index1)
		{
			char[] chars2 = chars1;
			int index2 = index1;
			char c1 = chars2[index2];
			byte key;
			switch (index1 % 5)
			{
				case 0:
					key = 27;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 124;
					break;
			}

			chars2[index2] = (char) (c1 ^ key);
		}

		return new String(chars1).intern();
	}

	static String xorDecode(String s)
	{
		String str = "";
		char[] buf = new char[s.length()];

		for (int i = buf.length - 1; i >= 0; --i)
		{
			// The key character is masked with 63, so each XOR can change only the low six bits of
			// a character.
			int keyVal = 63 & str.charAt(i % str.length());
			buf[i] = (char) (s.charAt(i) ^ keyVal);
		}

		return new String(buf);
	}

	private static char[] toCharArrayXor(String x)
	{
		char[] arr = x.toCharArray();
		if (arr.length == 1)
		{
			// Only one-character arrays are XORed with 124 here; longer ones are left for
			// decodeChars.
			arr[0] = (char) (arr[0] ^ 124);
		}
		return arr;
	}

	final static int computeSize(byte check, Object built, Object scale)
	{
		try
		{
			++bCounter;
			// Any check other than -109 returns -43 without touching the arguments, but bCounter
			// has already been incremented.
			if (check != -109)
			{
				return -43;
			}
			else
			{
				String temper = Resolver2.getText((byte) 118, built);
				int[] values = ArrayReader.readArray(built, (byte) 1);
				// When readArray returns null, the text from getText is hashed on its own.
				if (values != null)
				{
					temper += Chain.toText(values, true);
				}

				int temprRet = HashUtil.compute(temper, scale, Modes.mode, (byte) -96);

				try
				{
					// A disabled owner gets the bare hash. Otherwise 4 plus elapsed time is added,
					// so a hash of 10 with elapsed 5 gives 19.
					if (!(((Component) ((CacheFactory) built).owner).enabled))
					{
						return temprRet;
					}
				} catch (RuntimeException e)
				{
					throw e;
				}

				temprRet += 4 + Clock.instance.elapsed();
				return temprRet;
			}
		} catch (RuntimeException e)
		{
			throw ErrorWrap.wrap(e,
					messages[1] + check + ',' + (built != null ? messages[2] : messages[0]) + ',' + (scale != null ? messages[2] : messages[0]) + ')');
		}
	}

	final static int computeHash(int bytes, Object state)
	{
		try
		{
			// Only this exact argument reaches the multiply; any other value returns 34 and leaves
			// hashCounter alone. The product is int arithmetic and can wrap.
			if (bytes != 1895089797)
			{
				return 34;
			}
			else
			{
				++hashCounter;
				return ((SizeCounter) ((Attribute) state).entries).size * 1895089797;
			}
		} catch (RuntimeException e)
		{
			throw ErrorWrap.wrap(e, messages[4] + bytes + ',' + (state != null ? messages[2] : messages[0]) + ')');
		}
	}

	final static void writeData(Object objData, int limit)
	{
		try
		{
			++uCounter;
			// The counter is decremented before it is scaled into an index, so the read uses the
			// updated position.
			Object heapItem = ViewConfig.lookup((byte) -125,
					((int[]) ((NodeData) objData).intValues)[2146386065 * (((CounterHolder) ((Descriptor) objData).counters).position -= 56393841)], Constants.key);
			// A limit of -21 or above returns right after the lookup and leaves the position
			// decremented. A lower limit adds the same amount back and writes the slot just before
			// the restored index.
			if (limit >= -21)
			{
				return;
			}
			else
			{
				((int[]) ((NodeData) objData).intValues)[2146386065 * (((CounterHolder) ((Descriptor) objData).counters).position += 56393841)
						- 1] = 1280864177 * ((ReadPosition) ((ConfigState) heapItem).config).offset;
			}
		} catch (RuntimeException e)
		{
			throw ErrorWrap.wrap(e, messages[3] + ((objData != null) ? messages[2] : messages[0]) + ',' + limit + ')');
		}
	}

	public Fragment()
	{
	}
}
