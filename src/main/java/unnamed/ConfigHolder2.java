/*
 * Holds two static objects built when the class loads, and an accessor that reads a size from a
 * nested holder only when it is given one particular flag value. Any RuntimeException in the
 * accessor is rethrown through ErrorWrapper, with a context message built from the static strings
 * table.
 */
package unnamed;

final class ConfigHolder2
{
    static final int getFormatId(byte flag, Object obj)
    {
        try {
            // Any flag other than 97 returns 112 at once, skipping the counter and the cast chain.
            if (flag != 97)
                return 112;

            counter++;

            // Expects obj to be a ComponentHolder whose value is a SizeCounter, and multiplies the
            // stored size by a constant before returning it. A wrong type raises
            // ClassCastException, which the catch below wraps.
            return -1982332023 * ((SizeCounter) ((ComponentHolder) obj).value).size;
        } catch (RuntimeException ex) {
            // The message records the flag and whether obj was null, choosing between two table
            // entries rather than including obj itself.
            throw ErrorWrapper.wrap(ex, strings[0] + flag + ',' + (obj != null ? strings[2] : strings[1]) + ')');
        }
    }

    static Object configA;

    static Object configB;

    private static final String[] strings = {
        decodeString(decodeChars(decryptString("")))
        , decodeString(decodeChars(decryptString("")))
        , decodeString(decodeChars(decryptString("")))
    };

    static {
        configA = CacheFactory.create(-121, 372, new Animation());
        configB = ArrayFactory.build(new CacheHolder(), 36, 5, 2);
    }

    private static String decodeString(char[] chars) {
        int[] masks = { 96, 12, 64, 96, 36 };
        int maskCount = masks.length;
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] = (char) (chars[i] ^ masks[i % maskCount]);
        return new String(chars).intern();
    }

    private static char[] decodeChars(String s) {
        int[] masks = { 36, 119 };
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= masks[0];
        return chars;
    }

    static String decryptString(String key) {
        String keyString = "";
        char[] result = new char[key.length()];
        for (int i = result.length - 1; i >= 0; i--) {
            int complement = keyString.charAt(i % keyString.length()) & 63;
            result[i] = (char) (key.charAt(i) ^ complement);
        }
        return new String(result);
    }

    static int counter;
}
