/*
 * Keeps a shared 32-slot int stack, a depth counter and two objects built at class load.
 * decrementDepth subtracts its argument from StackCounters.total and increments depth. If that
 * throws a RuntimeException, it is rethrown wrapped with a message made of a prefix decoded once
 * at class load, the argument and a closing parenthesis.
 */
package unnamed;

final class DepthTracker {
    private final static String prefix = decodeChars(toCharArrayXor(""));
    static int[] stack = new int[32];
    static int depth;
    static boolean flag;
    static Object cacheB = Registry.create(268, new ByteBuffer2(), 8708, true);
    static Object cacheC = HandlerFactory.create(-117, 453, new ByteBuffer2());

    // XORs each character with a key that repeats every five positions
    private static String decodeChars(char[] chars) {
        // Works in place on the array it is given, then returns an interned String, so equal
        // decoded results share one instance.
        int length = chars.length;
        char[] chars1 = chars;

        for (int i = 0; (length = length) > i; ++i) {
            char[] chars2 = chars1;
            int index = i;
            char current = chars2[index];
            byte key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 28;
            }

            chars2[index] = (char)(current ^ key);
        }

        return new String(chars1).intern();
    }

    /**
     * Only a one-character input is XORed with 28 here; longer arrays are returned as they are,
     * for decodeChars to process.
     */
    private static char[] toCharArrayXor(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 28;
        }

        return chars;
    }

    static final void decrementDepth(int i) {
        try {
            StackCounters.total -= i;
            ++depth;
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, prefix + i + ')');
        }
    }
}
