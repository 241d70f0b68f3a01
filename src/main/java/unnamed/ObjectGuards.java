/*
 * Two guarded helpers that count their calls and wrap any RuntimeException with text from a
 * decoded message table. ensureState runs integer arithmetic on check, then lazily gives the
 * object a StateUpdater2 anchor. renderState reads several values from the object's anchor through
 * different views, scales them by fixed multipliers and passes them to ActiveTiles.update along
 * with an entry from ConfigState.levels.
 */
package unnamed;

final class ObjectGuards {
    /**
     * Entries 0 and 1 mark a non-null or null argument in error text; entry 2 begins renderState
     * messages and entry 3 begins ensureState messages.
     */
    private static final String[] messages = {
            decodeChars(toCharArrayXor(xorDecode(""))),
            decodeChars(toCharArrayXor(xorDecode(""))),
            decodeChars(toCharArrayXor(xorDecode(""))),
            decodeChars(toCharArrayXor(xorDecode(""))),
    };
    static int sizeCounter;
    static int drawCounter;
    static Object cacheB = HandlerFactory.create(-115, 228, new ByteBuffer2());
    static Object cacheA = Registry.create(395, new ByteBuffer2(), 8708, true);
    static Object cacheD = HandlerFactory.create(-86, 43, new ByteBuffer2());
    static Object cacheE = HandlerFactory.create(-96, 628, new ByteBuffer2());
    static Object cacheC;

    // XORs each character with a key that repeats every five positions
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        char[] chars1 = chars;
        for (int i = 0; (length = length) > i; ++i) {
            char[] chars2 = chars1;
            int index = i;
            char current = chars2[index];
            byte key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 127;
            }

            chars2[index] = (char)(current ^ key);
        }

        return new String(chars1).intern();
    }

    /**
     * Only a one-character input is XORed with 127 here; longer arrays are left for decodeChars.
     */
    private static char[] toCharArrayXor(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 127;
        }

        return chars;
    }

    static String xorDecode(String x) {
        String key = "";
        char[] result = new char[x.length()];

        for(int i = result.length - 1; i >= 0; --i) {
            int keyIndex = i % key.length();
            // The key character is masked to its low six bits before the XOR.
            int keyChar = key.charAt(keyIndex) & 63;
            result[i] = (char)(x.charAt(i) ^ keyChar);
        }

        return new String(result);
    }

    final static void ensureState(byte check, Object obj) {
        try {
            try {
                // a division by zero here is reported through the wrapper below
                int offset = -11 - check;
                // The integer division gives 0 for any check from -65 to 43. For example, check 0
                // gives offset -11, divisor 0, and the next line throws ArithmeticException; check
                // -66 gives offset 55 and divisor 1.
                int divisor = offset / 55;
                int quotient = 70 / divisor;

                try {
                    ++sizeCounter;
                    // The anchor is created only once; later calls keep the existing one.
                    if (((ComponentHolder)obj).anchor == null) {
                        ((ComponentHolder)obj).anchor = new StateUpdater2();
                    }

                } catch (RuntimeException e) {
                    // Passes the exception to the middle handler, which adds the argument text;
                    // the outermost handler rethrows the wrapped exception unchanged.
                    throw e;
                }
            } catch (RuntimeException e) {
                throw ErrorWrap.wrap(e, messages[3] + check + ',' + (obj != null ? messages[0] : messages[1]) + ')');
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final static void renderState(Object obj, int i3) {
        try {
            ++drawCounter;
            // Every value is read from the same anchor object through different types. i3 serves
            // both as an offset to the first argument and as a multiplier for the index. A level
            // index that falls outside ConfigState.levels is thrown and wrapped below.
            ActiveTiles.update(i3 + 471186922, 1814430343 * ((Position) ((ComponentHolder) obj).anchor).x,
                    ConfigState.levels[-2079060649 * ((RunCounter) ((ComponentHolder) obj).anchor).count], ((BwtIndex) ((ComponentHolder) obj).anchor).index * i3,
                    ((BaseTask) ((ComponentHolder) obj).anchor).priority * -2027262733,
                    -1126178417 * ((CounterHolder) ((ComponentHolder) obj).anchor).total);
        }catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, messages[2] + ((obj != null) ? messages[0] : messages[1]) + ',' + i3 + ')');
        }
    }
}
