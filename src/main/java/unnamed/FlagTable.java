/*
 * Holds three interned message strings, some shared static handler objects, a 103-entry flag array
 * and a call counter, and processes one entry object. At class load each message is built by
 * passing a string through decodeString, then toChars, then unscramble. processEntry counts every
 * call and returns early when bias is above -46. Otherwise it reads a value from the entry and
 * passes it to Dispatcher, and it rethrows any RuntimeException through ErrorWrap with a message
 * built from the table.
 */
package unnamed;

final class FlagTable {

    /**
     * The static initializers run in textual order, so these messages exist before the handler
     * fields below are created.
     */
    private static final String[] messages = new String[] {
            FlagTable.unscramble((FlagTable.toChars((FlagTable.decodeString(""))))),
            FlagTable.unscramble((FlagTable.toChars((FlagTable.decodeString(""))))),
            FlagTable.unscramble((FlagTable.toChars((FlagTable.decodeString(""))))) };

    static Object cachedEntry = HandlerFactory.create(-104, 551, new ByteBuffer2());
    static int accessCount = 0;
    static Object fallbackEntry = HandlerFactory.create(-101, 52, new ByteBuffer2());
    static boolean[] flags = new boolean[103];
    static Object defaultEntry = HandlerFactory.create(-109, 358, new ByteBuffer2());

    private static String unscramble(char[] chars) {
        int length = chars.length;
        char[] result = chars;
        for (int i = 0; i < length; i++) {
            // Each character is XORed with a five-value table picked by index modulo 5; the
            // incoming array is changed in place and then becomes the returned string.
            result[i] = (char) (result[i] ^ (new int[] { 112, 117, 63, 7, 123 })[i % 5]);
        }
        return new String(result).intern();
    }

    static String decodeString(String str) {
        String key = "";
        char[] out = new char[str.length()];
        for (int i = out.length - 1; i >= 0; i--) {
            // The key character is chosen cyclically by index and only its low six bits are used
            // in the XOR.
            int keyVal = key.charAt(i % key.length()) & 0x3F;
            out[i] = (char) (str.charAt(i) ^ keyVal);
        }
        return new String(out);
    }

    static final void processEntry(Object obj, byte bias) {
        try {
            // The count is taken before the bias test, so calls that return early still increment
            // accessCount.
            accessCount++;
            if (bias > -46)
                return;
            int value = ((int[]) ((NodeData) obj).intValues)[(((CounterHolder) ((Descriptor) obj).counters).position -= 56393841) * 2146386065];
            // Java keeps only the low five bits of an int shift distance, so value >> 319457072
            // shifts by 16 and the upper half of value becomes the Arg.entries index.
            Dispatcher.dispatch(ObjectPool.acquire(-123, value), Arg.entries[value >> 319457072], -127,
                    obj);
        } catch (RuntimeException rte) {
            // The message is messages[1], then messages[2] or messages[0] depending on whether obj
            // was null, then the bias.
            throw ErrorWrap.wrap(rte,
                    new StringBuilder().append(messages[1])
                            .append(obj != null
                                    ? messages[2]
                                    : messages[0])
                            .append(',').append(bias).append(')').toString());
        }
    }

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        // Only a one-character array gets this extra XOR; longer arrays pass through unchanged.
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 0x7B);
        return chars;
    }
}
