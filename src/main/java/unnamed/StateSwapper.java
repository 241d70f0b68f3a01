/*
 * Provides two static operations on linked nodes, each counting its calls in a static field.
 * restoreState picks a source node by the holder's marker flag and applies that node's animation
 * sequence to the object. swapState exchanges an enabled flag, a buffered value and table bindings
 * between two objects, then links them through NodeBase. Failures in either operation are rethrown
 * wrapped, with a message built from the arguments.
 */
package unnamed;

class StateSwapper extends BaseNode {
	static int checkValue;
	static int swapMarker;
	static int restoreCalls;
	Object owner;

	static final void restoreState(final Object object, final int guard) {
		try {
			restoreCalls++;
			// Any guard above -47 makes the call do nothing beyond counting.
			if (guard > -47)
				return;
			Object source;
			// The holder's flag selects which kind of node supplies the linked object
			if (!((StateFlags) ((ComponentHolder) object).data).isMarker)
				source = ((Attribute) object).source;
			else
				source = ((MarkerA) object).markerSource;
			Object linked = source;
			// The object must cast to ComponentHolder and, depending on the flag, to Attribute or
			// MarkerA. A wrong type surfaces as a wrapped ClassCastException.
			AnimationPlayer.apply(((Animation) linked).sequence, object, (byte) 108, ((ComponentHolder) linked).data);
		} catch (final RuntimeException runtimeexception) {
			throw ErrorReporter.wrap(runtimeexception, new StringBuilder().append(decodedStrings[3]).append(object != null ? decodedStrings[0] : decodedStrings[2]).append(',').append(guard).append(')').toString());
		}
	}

	static final void swapState(final Object object, final int i, final Object other) {
		try {
			swapMarker++;
			// Each flag is saved before it is overwritten; without the saved copy, both objects
			// would end up with object's value.
			boolean swappedFlag = ((RenderState4) ((ComponentHolder) other).data).enabled;
			((RenderState4) ((ComponentHolder) other).data).enabled = ((RenderState4) ((ComponentHolder) object).data).enabled;
			((RenderState4) ((ComponentHolder) object).data).enabled = swappedFlag;

			// Keeps other's buffered value so it can be given to object once other has been
			// overwritten.
			Object buffered = ((InputBuffer) other).buffered;
			try {
				((InputBuffer) other).buffered = ((InputBuffer) object).buffered;
				// The second argument only decides whether checkValue is set and has no effect on
				// the swap itself.
				if(i != -8662)
					checkValue = 84;
			} catch (RuntimeException exception) {
				throw exception;
			}
			((ScriptOpcodes) other).boundTable = ((ObjectTable) object).ownTable;
			((InputBuffer) object).buffered = buffered;
			((ScriptOpcodes) object).boundTable = ((ObjectTable) other).ownTable;
			// Runs only after every exchange above has completed.
			BaseNode.link(NodeLookup.find(other, false), ((NodeOwner) object).linkTarget, (byte) 116);
		} catch (final RuntimeException runtimeexception) {
			throw ErrorReporter.wrap(runtimeexception, new StringBuilder().append(decodedStrings[1]).append(object != null ? decodedStrings[0] : decodedStrings[2]).append(',').append(i).append(',').append(other != null ? decodedStrings[0] : decodedStrings[2]).append(')').toString());
		}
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
					ch ^= 0x6c;
					break;

				case 1: // '\001'
					ch ^= 0x3a;
					break;

				case 2: // '\002'
					ch ^= 0x5f;
					break;

				case 3: // '\003'
					ch ^= 0x3a;
					break;

				default:
					ch ^= 0x26;
					break;
			}
			c[k] = ch;
		}

		return (new String(c)).intern();
	}

	private static char[] toCharBuffer(String s)
	{
		char c[] = s.toCharArray();
		if (c.length == 1)
			c[0] ^= 0x26;
		return c;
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
			decryptString(toCharBuffer(decodeString(""))),
			decryptString(toCharBuffer(decodeString("")))
	};
}
