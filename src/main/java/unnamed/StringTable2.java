/*
 * Groups four static operations on shared objects, each wrapping any runtime failure with a
 * message built from the strings table plus its arguments. updateObject rehashes a descriptor's
 * slot, opens sessions and scans a short array backwards while lowering a position. readField
 * reads a window handle for one key value. applyTransform writes a seed-derived value into an int
 * array at a position it advances. reset clears many shared static fields, and the counters record
 * how often several paths run.
 */
package unnamed;

final class StringTable2
{
    static int updateCount;
    static int resetCount;
    static int checkCount;
    static int lookupCount;
    
    private static final String[] strings =
        {
                decodeChars(toChars(decryptString(""))),
                decodeChars(toChars(decryptString(""))),
                decodeChars(toChars(decryptString(""))),
                decodeChars(toChars(decryptString(""))),
                decodeChars(toChars(decryptString(""))),
                decodeChars(toChars(decryptString(""))) };
    
    static final void updateObject(Object arg, byte mode)
    {
        try
        {
            int[] ints = Tables.values;
            ResourceRef desc = (ResourceRef)arg;
            CacheFactory cachedDescriptor = (CacheFactory)arg;
            Object keyObj = cachedDescriptor.task;
            BaseTask nameable = (BaseTask)keyObj;
            int slot = nameable.slot;
            // The hash is written before the mode check, so it changes even when the method
            // returns early.
            desc.hashValue = HashMixer.mix(slot * -1294035113, 1126214883);
            // Modes below ints[196] stop right after the hash update.
            if (mode < ints[196])
            {
                return;
            }
            checkCount++;
            Object obj = cachedDescriptor;
            boolean flag = true;
            Sessions.open(obj, flag);
            // A second session opens with null only for a SubBuffer whose kind equals 2, or for an
            // object whose class is exactly ResourceRef; subclasses fail the class test.
            if (null != arg)
            {
                if (arg.getClass() == SubBuffer.class
                        && ((ByteBuffer2)arg).kind.equals(2)
                        || arg.getClass() == ResourceRef.class)
                {
                    Sessions.open(null, true);
                }
            }
            Position holder = (Position)cachedDescriptor.task;
            int index = -1 + -784441875 * holder.x;
            // ~index is -index - 1, so the loop runs while -index - 1 <= ints[11]; index 3 gives
            // -4. Each pass steps index down by one and lowers holder.x by the constant, unless an
            // entry test returns first.
            while (~index <= ints[11])
            {
                short[] shorts = (short[])((Marker)arg).entries;
                short entry = shorts[index];
                // ~entry is -entry - 1, so this returns once entry is at least -ints[160].
                if (ints[160] > ~entry)
                {
                    return;
                }
                int limit = ints[368];
                if (limit > entry)
                {
                    return;
                }
                holder.x -= 682002405;
                index--;
            }
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrap.wrap(
                    ex,
                    (strings[1] + (arg != null ? strings[2]
                            : strings[0])) + (char)Tables.values[3]
                            + mode + (char)Tables.values[4]);
        }
    }
    
    /**
     * Reverse XOR walk: each char is XORed with the low six bits of the key char at i modulo the
     * key length.
     */
    static String decryptString(String encData)
    {
        final String key = "";
        
        int length = encData.length();
        char[] ret = new char[length];
        
        int len2 = key.length();
        for (int i = length - 1; i >= 0; --i)
        {
            int keyCh = key.charAt(i % len2) & 0x3f;
            int encCh = encData.charAt(i);
            encCh = encCh ^ keyCh;
            ret[i] = (char)encCh;
        }
        
        return new String(ret);
    }
    
    static final Object readField(int arg, Object arg2)
    {
        try
        {
            // Only the key 24757 reads the field; any other value returns null without touching
            // arg2, so a wrong arg2 type fails only on that key.
            if (arg == 24757)
            {
                lookupCount++;
                return ((Window2)arg2).handle;
            }
            return (Object)null;
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrap.wrap(
                    ex,
                    strings[4] + arg + ','
                            + (arg2 != null ? strings[2] : strings[0])
                            + ')');
        }
    }
    
    static final void applyTransform(Object desc, byte mode)
    {
        try
        {
            // Any mode other than -7 returns with no side effects.
            if (mode != -7)
            {
                return;
            }
            updateCount++;
            NodeData info = (NodeData)desc;
            int[] transformElements = (int[])info.intValues;
            CounterHolder resolved = (CounterHolder)
                    ((Descriptor)desc).counters;
            
            // The compound assignment stores the advanced position first, and the index uses that
            // new value; every product here wraps on int overflow.
            transformElements[-1 + 2146386065 * (resolved.position += 56393841)] =
                    Mixer.seed * 2027815025;
            return;
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrap.wrap(
                    ex,
                    (strings[3] + (desc != null ? strings[2]
                            : strings[0])) + ','
                            + mode + ')');
        }
    }
    
    /**
     * decode the characters
     */
    private static String decodeChars(char[] encchars)
    {
        // Each char is XORed in place with one of five values picked by index mod 5; index 4, say,
        // uses 125.
        int dc = (encchars).length;
        char[] decchars = (encchars);
        
        for (int i = 0; i < dc; i++)
        {
            char c = decchars[i];
            
            switch (i % 5)
            {
            case 0:
                c ^= 22;
                break;
            case 1:
                c ^= 73;
                break;
            case 2:
                c ^= 50;
                break;
            case 3:
                c ^= 10;
                break;
            default:
                c ^= 125;
                break;
            }
            
            decchars[i] = c;
        }
        
        return new String(decchars).intern();
    }
    
    static final void reset(int arg)
    {
        try
        {
            // These clears and Levels.count = 0 run before the division below, so they take effect
            // even when arg makes it throw.
            NodeTable.clear(CallGuard.pool);
            resetCount++;
            NodeList.clearList(Caches.store);
            Levels.count = 0;
            // divides by zero for arg from -24 to 72
            int guard = 91 / ((arg - 24) / 49);
            
            try
            {
                TextTable.seedValue = 1204907607;
                InputBinder.slots = null;
                Stats.total = 0;
                Frames.current = null;
                // The four copies run only while the flag is set, and the flag is cleared first,
                // so they happen once each time it is raised.
                if (TextureKind2.dirty)
                {
                    TextureKind2.dirty = false;
                    StringTable.limit = Limits.max;
                    Sinks.output = Presets.defaults;
                    Targets.owner = Sources.primary;
                    Pipelines.active = Vertices.shared;
                }
            }
            catch (RuntimeException ex)
            {
                throw ex;
            }
            
            // These resets come after the inner block and are skipped if anything before them
            // throws.
            Timers.interval = 1218940733;
            ConfigState.keys = null;
            Pending.queue = null;
            Icons.holder = null;
            Attribute.template = null;
            return;
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrap.wrap(ex, strings[5] + arg + ')');
        }
    }
    
    /**
     * Only a single-character array is changed, XORed with 125.
     */
    private static char[] toChars(String encChars)
    {
        char[] chars = encChars.toCharArray();
        
        if (chars.length == 1)
        {
            chars[0] ^= 125;
        }
        
        return chars;
    }
}
