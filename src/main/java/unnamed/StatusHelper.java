/*
 * Keeps a shared table built by HandlerFactory at class load, plus counters that its methods
 * increment. processEntry stores a fixed mask in a holder's counter and counts one particular
 * code. drainKeys hands a reader's values to Dispatcher until it reads 0. computeWeight moves a
 * base weight toward a measured one as time passes, keeping its start time and limit on the state
 * object. All three methods wrap a runtime failure in ErrorWrap together with their arguments.
 */
package unnamed;

final class StatusHelper {

    static Object sharedTable;
    static int hitCount;
    static int errorCount;
    static int flushCount;
    private static final String[] messages = new String[] {xorDecodeChars(toXorChars(xorDecodeString(""))), xorDecodeChars(toXorChars(xorDecodeString(""))), xorDecodeChars(toXorChars(xorDecodeString(""))), xorDecodeChars(toXorChars(xorDecodeString(""))), xorDecodeChars(toXorChars(xorDecodeString("")))};

    static {
        sharedTable = HandlerFactory.create(-108, 203, new ByteBuffer2());
    }

    /**
     * The holder's counter must be a BitCount, or the cast fails and is wrapped.
     */
    static final void processEntry(int code, Object holder) {
        try {
            ((BitCount) ((ComponentHolder) holder).counter).mask = 1585517369;
            // The mask is written for any code, but hitCount grows only for this one.
            if (code == -1059973889) {
                ++hitCount;
            }

        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, messages[3] + code + ',' + (holder != null?messages[1]:messages[2]) + ')');
        }
    }

    // XORs each char with a five-value repeating key.
    private static String xorDecodeChars(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;

        for (int index = 0; length > index; length = length) {
            char ch = buffer[index];
            byte key;
            switch (index % 5) {
            case 0:
                key = 34;
                break;
            case 1:
                key = 4;
                break;
            case 2:
                key = 124;
                break;
            case 3:
                key = 114;
                break;
            default:
                key = 74;
            }

            buffer[index] = (char)(ch ^ key);
            ++index;
        }

        return (new String(buffer)).intern();
    }

    static String xorDecodeString(String text) {
        String key = "";
        char[] result;
        int index = (result = new char[text.length()]).length - 1;

        while (index >= 0) {
            int mask = key.charAt(index % key.length()) & 63;
            result[index] = (char)(text.charAt(index) ^ mask);
            --index;
        }

        return new String(result);
    }

    /**
     * Alters only a one-char input, XORing it with 74.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 74;
        }

        return chars;
    }

    /**
     * Stops at the first 0, since ~value == -1 holds only for value 0; each non-zero value goes to
     * Dispatcher.dispatch with the reader and context.
     */
    static final void drainKeys(ByteReader reader, int check, Object context) {
        try {
            while (true) {
                int value = reader.nextValue(17398);
                if (~value == -1) {
                    if (check != -8955) {
                        drainKeys(null, 92, null);
                    }

                    // Counts each drain that reached its terminating 0.
                    ++flushCount;
                    return;
                }

                Dispatcher.dispatch(true, reader, value, context);
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, messages[0] + (reader != null?messages[1]:messages[2]) + ',' + check + ',' + (context != null?messages[1]:messages[2]) + ')');
        }
    }

    /**
     * Returns base times values[205] while measured does not exceed limit, otherwise a weight that
     * grows with time until it reaches measured times values[205].
     */
    static final int computeWeight(byte check, Object state) {
        int[] values = Tables.values;

        try {
            ++errorCount;
            int base = ((CounterHolder) ((ConfigState) Bridge.ctx).offset).bucketCount * -1059973889;
            // Throws ArithmeticException when (values[158] - check) / values[133] truncates to
            // zero.
            int quotient = values[94] / ((values[158] - check) / values[133]);
            int limit = base;
            int weight = values[205] * base;
            // Runs only when the state's stored cursor, read through its multiplier, differs from
            // limit and limit is non-zero; otherwise the state takes limit and Clock.now as its
            // new start.
            if (~(((Buffer2) ((ByteBuffer2) state).buckets).cursor * -1730882391) != ~limit && limit != 0) {
                int measured = Counts.measure(Bridge.ctx, values[207]);
                if (measured > limit) {
                    long start = ((HashKey) ((Attribute) state).current).hash * -2819628449299182281L;
                    long elapsed = -(-4479880809595749801L * ((HashKey) ((ByteBuffer2) Bridge.ctx).buckets).hash) + start;
                    // ~elapsed >= -1 means elapsed <= 0, which keeps the base weight.
                    if (-1L <= ~elapsed) {
                        return weight;
                    }

                    // Both sides are scaled by 10000, so the measured weight is reached once now -
                    // start is at least elapsed × (measured - limit) / limit, such as half of
                    // elapsed for limit 100 and measured 150.
                    long span = '\u2710' * elapsed / (long)limit * (long)(measured - limit);
                    long progress = '\u2710' * (-(((HashKey) ((Attribute) state).current).hash * -2819628449299182281L) + Clock.now(values[175]));
                    if (progress >= span) {
                        return measured * values[205];
                    }

                    // Interpolates between the base weight and the measured one.
                    weight = (int)(100L * ((long)(measured + -limit) * progress) / span + (long)(values[205] * limit));
                }
            } else {
                ((Buffer2) ((ByteBuffer2) state).buckets).cursor = limit * -50393191;
                ((HashKey) ((Attribute) state).current).hash = Clock.now(values[175]) * -5614366284357601145L;
            }

            return weight;
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, messages[4] + check + (char)values[3] + (state != null?messages[1]:messages[2]) + (char)values[4]);
        }
    }
}
