/*
 * Resolves an int for a given key from a node table, falls back to FallbackLookup when no node or
 * value is found, and wraps any runtime failure with a message. The message parts come from a
 * static string table built at class load by chaining decryptString, stringToChars and
 * decryptChars. The static block then sets initKey and builds registry.
 */
package unnamed;

final class DecoderRegistry {
    static int callCount;
    static Object registry;
    static Object fallback;
    static int initKey;
    private static final String[] messages = {
            decryptChars(stringToChars(decryptString(""))),
            decryptChars(stringToChars(decryptString(""))),
            decryptChars(stringToChars(decryptString("")))
    };

    static {
        initKey = -1318606251;
        registry = HandlerFactory.create(-113, 2, new ByteBuffer2());
    }

    /**
     * Each char is XORed with one of five key chars picked by its index modulo 5; for example,
     * index 7 uses the third key, 'E'. The result is interned, so equal results share one String
     * instance.
     */
    private static String decryptChars(char[] input) {
        int length = input.length;
        for (int i = 0; (length = length) > i; ++i) {
            char c;
            switch (i % 5) {
                case 0:
                    c = '4';
                    break;
                case 1:
                    c = 'g';
                    break;
                case 2:
                    c = 'E';
                    break;
                case 3:
                    c = '}';
                    break;
                default:
                    c = 'B';
                    break;
            }
            input[i] = (char) (input[i] ^ c);
        }
        return new String(input).intern();
    }

    /**
     * A one-char array gets an extra XOR with 'B'; longer or empty arrays come back unchanged.
     */
    private static char[] stringToChars(String str) {
        char[] charArr = str.toCharArray();

        if (charArr.length == 1) {
            charArr[0] ^= 'B';
        }

        return charArr;
    }

    static String decryptString(String toDecrypt) {
        String out = "";

        char[] in = new char[toDecrypt.length()];

        // Fills the result from the last index down, XORing each input char with the low six bits
        // of a char of out picked by index modulo its length.
        for (int i = in.length - 1; i >= 0; --i) {
            int key = out.charAt(i % out.length()) & 63;
            in[i] = (char) (toDecrypt.charAt(i) ^ key);
        }

        return new String(in);
    }

    static final int lookup(int i, byte guard, Object iterator) {
        try {
            ++callCount;
            // Throws when the guard value is out of range; the error is wrapped below.
            int check = -82 / ((guard - 62) / 36);
            ValueBox box;
            Object ref;
            if (null == (box = (ValueBox) NodeTable.findNode(CallGuard.pool, (long) i))) {
                ref = null;
            } else {
                ref = box.value;
            }

            if (ref == null) {
                return FallbackLookup.find(i, -124, Sentinel.context);
            }

            return ((Buffer2) ((ByteBuffer2) ref).lengths).value * 1945462969;
        } catch (RuntimeException e) {
            StringBuilder postfix = new StringBuilder();
            postfix.append(messages[1]);
            postfix.append(i);
            postfix.append(',');
            postfix.append(guard);
            postfix.append(',');

            if (null != iterator) {
                postfix.append(messages[0]);
            } else {
                postfix.append(messages[2]);
            }

            postfix.append(')');
            throw ErrorWrap.wrap(e, postfix.toString());
        }
    }
}
