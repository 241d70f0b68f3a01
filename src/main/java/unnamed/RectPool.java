/*
 * Holds a static pool of 103 preallocated Rectangles, an empty int array and a table created
 * through HandlerFactory, all set up once at class load. hashBits reads eight bits from the
 * timestamp of the node that a Chain's link points to, and wraps any runtime failure with its
 * arguments. The private string helpers build the messages for those wrapped errors.
 */
package unnamed;

import java.awt.Rectangle;

class RectPool extends SyncBase {

    Object pendingValue;
    static Rectangle[] rectPool;
    static int[] emptyInts;
    static int seed;
    static Object table;
    static int hashCallCount;
    private static final String[] messages2 = new String[] {xorDecodeChars(toXorChars(xorDecodeString(""))), xorDecodeChars(toXorChars(xorDecodeString(""))), xorDecodeChars(toXorChars(xorDecodeString("")))};

    static {
        table = HandlerFactory.create(-94, 363, new ByteBuffer2());
        rectPool = new Rectangle[103];
        int index = 0;

        try {
            while (103 > index) {
                rectPool[index] = new Rectangle();
                ++index;
            }

            emptyInts = new int[0];
            seed = 1862707743;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * XORs each char with the low six bits of the key char at the same index modulo the key
     * length, from the last char back.
     */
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
     * A long shift uses only the low six bits of its distance, and 1368126328 mod 64 is 56, so
     * this returns bits 56 to 63 of the scaled timestamp.
     */
    static final int hashBits(int check, Object chain) {
        try {
            ++hashCallCount;
            // Division truncates toward zero, so check from -60 to 4 gives a zero divisor and an
            // ArithmeticException, wrapped below.
            int quotient = 74 / ((check - -28) / 33);
            return (int)(255L & ((BaseEvent) ((Chain) chain).link).timestamp * 3112776523878156459L >>> 1368126328);
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, messages2[0] + check + ',' + (chain != null?messages2[2]:messages2[1]) + ')');
        }
    }

    /**
     * Only a one-char input changes, XORed with 68 before xorDecodeChars applies its own key.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 68;
        }

        return chars;
    }

    // XORs each char with a five-value repeating key.
    private static String xorDecodeChars(char[] chars) {
        // Rewrites the given array in place and returns the interned string.
        int length = chars.length;
        char[] buffer = chars;

        for (int index = 0; length > index; length = length) {
            char ch = buffer[index];
            byte key;
            switch (index % 5) {
            case 0:
                key = 122;
                break;
            case 1:
                key = 64;
                break;
            case 2:
                key = 6;
                break;
            case 3:
                key = 23;
                break;
            default:
                key = 68;
            }

            buffer[index] = (char)(ch ^ key);
            ++index;
        }

        return (new String(buffer)).intern();
    }
}
