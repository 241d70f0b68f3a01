/*
 * Static helpers that work on script-state objects. applyTick pops a type id and dispatches it
 * through Renderer2, resetState writes fixed values into a sprite's data when state is above 99,
 * and copyIndex reads a table entry and pushes a mixed value. Each helper counts its calls, and
 * each catch rethrows through ErrorWrap with a message built from stringTable. The static block
 * fills stringTable first and then builds the two cached sprites.
 */
package unnamed;

class SpriteOps extends SpriteBase
{

	static boolean debugFlag = false;

	static final void applyTick(byte test, Object sprite)
	{
		try
		{
			hCallCount++;
			// Pops: the counter position is decremented before it indexes intValues, and the
			// decrement holds even if a later step throws.
			int type_id = ((int[])((NodeData)sprite).intValues)[
			                                                 2146386065 * (((CounterHolder)((Descriptor)sprite).counters).position -= 56393841)
			                                                 ];
			if(test < 101)
				applyTick((byte)1, null);
			// Java shift counts use only the low five bits, so >> -320697648 is >> 16; type_id
			// 0x30005 selects Arg.entries[3].
			Renderer2.dispatch(ObjectPool.acquire(-120, type_id), 1, Arg.entries[type_id >> -320697648], sprite);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrap.wrap(runtimeexception, (SpriteOps.stringTable[4] + test) + ',' + (sprite == null ? SpriteOps.stringTable[1] : SpriteOps.stringTable[2]) + ')');
		}
	}

	static int hCallCount;

	static Object cachedSpriteB;

	static final void resetState(byte state, Object sprite)
	{
		try
		{
			// A state of 99 or lower returns without writing anything or incrementing gCallCount.
			if(state <= 99)
				return;
			((Position)((CacheFactory)sprite).data).x = 1381085184;
			((CounterHolder)((CacheFactory)sprite).data).value = 2007126016;
			((RunCounter)((CacheFactory)sprite).data).count = -305819648;
			gCallCount++;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrap.wrap(runtimeexception, (SpriteOps.stringTable[0] + state) + ',' + (sprite == null ? SpriteOps.stringTable[1] : SpriteOps.stringTable[2]) + ')');
		}
	}

	static int gCallCount;

	static final void copyIndex(int index, Object sprite)
	{
		try
		{
			nCallCount++;
			// The type id is read from the table at the scaled x counter. The position counter is
			// then incremented and the mixed value is written one below the new scaled index, the
			// reverse of the pop in applyTick.
			int type_id = ((int[])((ConfigState)sprite).table)[
			                                                   -825384465 * ((Position)((Descriptor)sprite).counters).x
			                                                   ];
			// Once set, debugFlag is never cleared here.
			if(index > -36)
				debugFlag = true;
			((int[])((NodeData)sprite).intValues)[
			                                   -1 + 2146386065 * (((CounterHolder)((Descriptor)sprite).counters).position += 56393841)
			                                   ] = ValueMixer.mix(89, type_id, ((ScriptTask)((InUseMap)sprite).slot).target);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrap.wrap(runtimeexception, (SpriteOps.stringTable[3] + index) + ',' + (sprite == null ? SpriteOps.stringTable[1] : SpriteOps.stringTable[2]) + ')');
		}
	}

	static int nCallCount;

	static Object cachedSprite;

	private static final String[] stringTable;

	/**
	 * The cached sprites are built once at class load, after stringTable is filled.
	 */
	static
	{
		stringTable = new String[5];
		stringTable[4] = decryptChars(toXorChars(xorDecode("")));
		stringTable[3] = decryptChars(toXorChars(xorDecode("")));
		stringTable[2] = decryptChars(toXorChars(xorDecode("")));
		stringTable[1] = decryptChars(toXorChars(xorDecode("")));
		stringTable[0] = decryptChars(toXorChars(xorDecode("")));

		cachedSprite = Builders.build(new ComponentHolder(), 55, -2, 2);
		cachedSpriteB = ValueFactory.build(120, new ComponentHolder(), (byte)122, 1);
	}
	
	private static String decryptChars(char[] c) {
		int length = c.length;
		char[] data = c;

		// Same scheme as the other string helper but with its own five constants, chosen by index
		// mod 5; the input array is changed in place.
		for (int a = 0; length > a; a++) {
			int xorValue = 0xaa;
			switch(a % 5)
			{
			case 0:
				xorValue = 2;
				break;
			case 1:
				xorValue = 5;
				break;
			case 2:
				xorValue = 105;
				break;
			case 3:
				xorValue = 92;
				break;
			default:
				xorValue = 39;
				break;
			}
			data[a] = (char)(data[a] ^ xorValue);
		}
		return (new String(data)).intern();
	}

	private static char[] toXorChars(String s) {
		char[] ret = s.toCharArray();
		// Only a one-character array gets the extra XOR.
		if (ret.length == 1) {
			ret[0] ^= 0x27;
		}
		return ret;
	}

	static String xorDecode(String data) {
		String s1 = "";
		char[] val = new char[data.length()];
		char[] val2 = val;
		for (int i = val.length - 1; i >= 0; i--) {
			int key = ((int) s1.charAt(i % s1.length()) & 63);
			val2[i] = (char) (data.charAt(i) ^ key);
		}
		return new String(val2);

	}

	boolean dirty;
	static int reserved;
	static short[][] shortGrid;
}
