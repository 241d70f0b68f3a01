package unnamed;

final class ScriptOps
{

    private static final String[] decodedStrings;
    static int pushCount;
    static int stateIndex;
    static int popCount;

    static final void pushValue(final byte b, final Object o) {
        try {
            ((CounterHolder)((Descriptor)o).counters).position -= 112787682;
            ++ScriptOps.pushCount;
            final int n = ((int[])((NodeData)o).intValues)[2146386065 * ((CounterHolder)((Descriptor)o).counters).position];
            final int n2 = ((int[])((NodeData)o).intValues)[2146386065 * ((CounterHolder)((Descriptor)o).counters).position - -1];
            if (b <= 66) {
                processEntry(null, (byte)14);
            }
            final Object entry = DefinitionCache.get(n, ActiveDefinitions.table, 0);
            if (~((ComponentType)((ComponentHolder)entry).definition).kind != -116) {}
            ((Object[])((ObjectSlots)o).slots)[(((BaseTask)((Descriptor)o).payload).stringPointer += 981248487) * -194749993 - 1] = ClipMaxY.createValue(entry, (byte)15, n2);
        }
        catch (RuntimeException ex2) {
            throw ErrorWrapper.wrap(ex2, ScriptOps.decodedStrings[0] + b + ',' + ((o != null) ? ScriptOps.decodedStrings[2] : ScriptOps.decodedStrings[1]) + ')');
        }
    }

    static final void processEntry(final Object o, final byte b) {
        try {
            EffectPlayer.play(255, ((int[])((NodeData)o).intValues)[(((CounterHolder)((Descriptor)o).counters).position -= 56393841) * 2146386065], 50, true);
            if (b != -92) {
                return;
            }
            ++ScriptOps.popCount;
        }
        catch (RuntimeException ex3) {
            throw ErrorWrapper.wrap(ex3, ScriptOps.decodedStrings[3] + ((o != null) ? ScriptOps.decodedStrings[2] : ScriptOps.decodedStrings[1]) + ',' + b + ')');
        }
    }

    static {
        decodedStrings = new String[] { xorToString(toXorChars(xorString(""))), xorToString(toXorChars(xorString(""))), xorToString(toXorChars(xorString(""))), xorToString(toXorChars(xorString(""))) };
        ScriptOps.stateIndex = 0;
    }

    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= '\u0007';
        }
        return charArray;
    }

    private static String xorToString(final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final int n = i % 5;
            array[i] ^= (char)((n != 0) ? ((n != 1) ? ((n != 2) ? ((n != 3) ? 7 : 62) : 15) : 58) : 4);
        }
        return new String(array).intern();
    }

    static String xorString(final String s) {
        final String s2 = "";
        final char[] value;
        final char[] array = value = new char[s.length()];
        for (int n = value.length - 1; n >= 0; --n) {
            array[n] = (char)(s.charAt(n) ^ 0x3F & s2.charAt(n % s2.length()));
        }
        return new String(array);
    }
}
