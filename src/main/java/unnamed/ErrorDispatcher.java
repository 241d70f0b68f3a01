/*
 * Runs pooled executables chosen by an int read from a target's value array, stores scaled
 * settings, and counts calls to both. Both static entry points catch RuntimeException and rethrow
 * it through ErrorWrapper with a message built from errorParts and their arguments. The static
 * block builds errorParts once by passing strings through xorString, prepareChars and decodeChars
 * in turn.
 */
package unnamed;

class ErrorDispatcher extends DefaultStyle
{
	
	static int dispatchCount;
	int tag;
	static Object lockObject;
	static int applyCount;
	static int lastFlag;
	private static final String[] errorParts;
	
	static
	{
		errorParts = new String[]
		{decodeChars(prepareChars(xorString(""))), decodeChars(prepareChars(xorString(""))), decodeChars(prepareChars(xorString(""))), decodeChars(prepareChars(xorString("")))};
		lastFlag = 0;
	}
	
	static String xorString(String text)
	{
		String key = "";
		char[] result = new char[text.length()];
		
		// Each char is XORed with the low six bits of the key char at i modulo the key length; the
		// loop runs from the end, but each position is independent.
		for(int i = result.length - 1; i >= 0; i--)
			result[i] = (char)(text.charAt(i) ^ (key.charAt(i % key.length()) & 0x3f));
		
		return new String(result);
	}
	
	static final void dispatch(Object target, byte flag)	{
		try
		{
			++dispatchCount;
			// position is changed in place before it is scaled into an index, so every call moves
			// it on.
			int indicator = ((int[])((NodeData)target).intValues)[(((CounterHolder)((Descriptor)target).counters).position -= 56393841)
					* 2146386065];
			Object executable = ObjectPool.acquire(-123, indicator);
			// Java uses only the low five bits of an int shift distance; 1644835632 has low bits
			// 16, so this takes the upper 16 bits of indicator, sign-extended.
			Object arg = Arg.entries[indicator >> 1644835632];
			
			// Only a flag of 1 or more runs the executable; lower flags still advance the position
			// and acquire from the pool.
			if (flag >= 1)
				Executor.execute(executable, arg, target, (byte) -4);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e,
					errorParts[3] + (target != null ? errorParts[2] : errorParts[0]) + ','
							+ flag + ')');
		}
	}
	
	static final void applySettings(int mode, int value, Object target)
	{
		try
		{
			((SizeCounter) ((ComponentHolder) target).component).size = -2089590087 * value;
			++ErrorDispatcher.applyCount;
			// mode -5875 leaves lastFlag alone; any other mode sets it to -15.
			if (mode != -5875)
				ErrorDispatcher.lastFlag = -15;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper
					.wrap(
							e,
							errorParts[1] + mode + ',' + value + ','
									+ (target != null ? errorParts[2] : errorParts[0]) + ')');
		}
	}
	
	private static char[] prepareChars(String text) 
	{
		char[] chars = text.toCharArray();	
		
		// Single-character input gets an extra mask on its first char
		if (chars.length == 1)
			chars[0] ^= (char) 0x4f;
			
		return chars;
	}
	
	private static String decodeChars(char[] chars) {
		for(int i = 0, len = chars.length; i < len; i++) {
			final char mask;
			// Masks repeat every five characters: positions 0 to 4 use 95, 2, 77, 91 and 79. XOR
			// undoes itself, so the same pass both encodes and decodes.
			switch(i % 5) {
				default:
				case 4: 
					mask = 79;
					break;
				case 0: 
					mask = 95;
					break;
				case 1: 
					mask = 0x2;
					break;
				case 2: 
					mask = 77;
					break;
				case 3: 
					mask = 0x5b;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
}
