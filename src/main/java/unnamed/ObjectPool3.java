/*
 * Static int and object slot arrays sized when the class loads, plus a predicate that reports
 * whether a Config's renderer is absent or not visible. The predicate counts its calls in opCount.
 * On a RuntimeException it rethrows through ErrorWrapper with a message describing its arguments.
 */
package unnamed;

class ObjectPool3 extends Base
{

    static int poolSalt = 263673098;

    /**
     * The length is the int product of the constant and poolSalt. It relies on poolSalt's
     * initializer having already run, which holds because static fields initialize in textual
     * order and poolSalt is declared above.
     */
    static Object[] objectSlots = new Object[2121110917 * ObjectPool3.poolSalt];

    static int[] intSlotsA = new int[ObjectPool3.poolSalt * 2121110917];
    static int[] intSlotsC = new int[ObjectPool3.poolSalt * 2121110917];
    static int[] intSlotsB = new int[2121110917 * ObjectPool3.poolSalt];

    int poolIndex;

    private static char[] decodeChars(String s) {
        int[] masks = { 57 };
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= masks[0];
        return chars;
    }

    static int opCount;

    private static String decodeString(char[] chars) {
        int[] masks = { 78, 97, 52, 9, 57 };
        int maskCount = masks.length;
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] = (char) (chars[i] ^ masks[i % maskCount]);
        return new String(chars).intern();
    }

    static final boolean isDrained(Object obj, int i)
    {
        try {
            opCount++;
            // Only i equal to 263673098 can yield true. In that case a null renderer counts as
            // drained before isVisible is reached, so isVisible is never called on null.
            return i == 263673098 && (null == ((Config) obj).renderer || !((ModelRenderer) ((Config) obj).renderer).isVisible());
        } catch (RuntimeException ex) {
            // The message records i and whether obj was null, picking between two table entries
            // instead of including obj.
            throw ErrorWrapper.wrap(ex, keyStrings[0] + (obj != null ? keyStrings[2] : keyStrings[1]) + ',' + i + ')');
        }
    }

    private static final String[] keyStrings = {
        decodeString(decodeChars(decryptString("")))
        , decodeString(decodeChars(decryptString("")))
        , decodeString(decodeChars(decryptString("")))
    };

    static String decryptString(String key) {
        String keyString = "";
        char[] result = new char[key.length()];
        for (int i = result.length - 1; i >= 0; i--) {
            int complement = keyString.charAt(i % keyString.length()) & 63;
            result[i] = (char) (key.charAt(i) ^ complement);
        }
        return new String(result);
    }
}
