/*
 * Holds call counters and two static helpers that gate a node reference on an int argument. A
 * static initializer first fills four message fragments by running XOR transforms over literals.
 * wrapChecked returns a new Wrapper only for one exact argument, and filter passes the reference
 * through only above a threshold. On a RuntimeException, each helper builds a message from the
 * fragments, the argument and whether the reference is null, then rethrows it through ErrorWrap.
 */
package unnamed;

class TextCodec extends Holder {
    boolean enabled;
    static int gCalls;
    static int fCalls;

    // Fragments used to build the error messages of wrapChecked and filter
    private static final String[] errorParts = new String[4];

    static {
        String d0 = xorDecode(toXorChars(xorDecrypt("")));
        String d1 = xorDecode(toXorChars(xorDecrypt("")));
        String d2 = xorDecode(toXorChars(xorDecrypt("")));
        String d3 = xorDecode(toXorChars(xorDecrypt("")));

        errorParts[0] = d0;
        errorParts[1] = d1;
        errorParts[2] = d2;
        errorParts[3] = d3;
    }

    private static char[] toXorChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1) {
            // Only a single-character array gets this extra XOR with 0x77 before xorDecode's
            // cyclic mask; longer arrays are left unchanged here.
            a[0] = (char) ((int) a[0] ^ 0x77);
        }
        return a;
    }

    static final Wrapper wrapChecked(int arg, Object nodeRef) {
        try {
            fCalls++;
            // Any other argument yields null, so callers must handle a null Wrapper.
            if (arg != -18813) {
                return null;
            }
            Wrapper w = new Wrapper(nodeRef);
            return w;
        } catch (RuntimeException ex) {
            String msg = errorParts[3] + arg + "," +
                    (nodeRef != null ? errorParts[0] : errorParts[2]) + ')';
            throw ErrorWrap.wrap(ex, msg);
        }
    }

    static final Object filter(int threshold, Object nodeRef) {
        try {
            gCalls++;
            // The test is strictly greater, so 125 returns null and 126 returns nodeRef.
            if (threshold > 125) {
                return nodeRef;
            }
            return null;
        } catch (RuntimeException ex) {
            String msg = errorParts[1] + threshold + "," +
                    (nodeRef != null ? errorParts[0] : errorParts[2]) + ')';
            throw ErrorWrap.wrap(ex, msg);
        }
    }

    private static String xorDecode(char[] buf) {
        int len = buf.length;
        for (int i = 0; i < len; i++) {
            int mask = 0;
            // The mask repeats every five characters, so index 7 uses the mask for 7 % 5 = 2, the
            // space character.
            switch (i % 5) {
                case 0: mask = (int)'&'; break;
                case 1: mask = (int)'Z'; break;
                case 2: mask = (int)' '; break;
                case 3: mask = (int)'\n'; break;
                default: mask = (int)'w'; break;
            }
            buf[i] = (char) ((int) buf[i] ^ mask);
        }
        String s = new String(buf);
        return s.intern();
    }

    static String xorDecrypt(String input) {
        String key = "";
        char[] result = new char[input.length()];

        // Each character is XORed with only the low six bits of the key character at index modulo
        // key length.
        for (int i = result.length - 1; i >= 0; i--) {
            int k = key.charAt(i % key.length());
            int shift = k & 63;
            result[i] = (char)(input.charAt(i) ^ shift);
        }
        return new String(result);
    }

    public TextCodec() {}
}
