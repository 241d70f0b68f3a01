/*
 * Static helpers that act on a context object only when they are given a matching byte flag, count
 * their calls, and rethrow any RuntimeException through ErrorWrapper with a message describing
 * their arguments. isEnabled reads an enabled flag through an InputBuffer's component.
 * refreshContext shifts a stored position and passes the int it selects to Camera.process, then
 * runs RenderPass.run. wrapObject runs two helpers on the object and returns the same object.
 */
package unnamed;

final class ContextWrapper
{
    static final boolean isEnabled(Object context, byte flag)
    {
        try {
            // Other flags return true without touching the context or incrementing invokeCount.
            if (flag != 106)
                return true;

            invokeCount++;

            return ((Component) ((InputBuffer) context).component).enabled;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, strings[4] + (context != null ? strings[1] : strings[0]) + ',' + flag + ')');
        }
    }

    private static char[] decodeChars(String s) {
        int[] masks = { 52 };
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= masks[0];
        return chars;
    }

    static int callCount;

    static String decryptString(String key) {
        String keyString = "";
        char[] result = new char[key.length()];
        for (int i = result.length - 1; i >= 0; i--) {
            int complement = keyString.charAt(i % keyString.length()) & 63;
            result[i] = (char) (key.charAt(i) ^ complement);
        }
        return new String(result);
    }

    static final void refreshContext(Object context, byte flag)
    {
        try {
            // callCount is incremented before the flag check, so it counts every call, including
            // those that do nothing.
            callCount++;

            if (flag != 6)
                return;

            // context is cast to both NodeData and Descriptor, so it must satisfy both types. The
            // position field is decremented in place by a constant, and the updated value, scaled
            // by another constant, indexes intValues. The decrement stays even if the indexing
            // then throws.
            Camera.process(((Window2) Session.current).surface, -1068, Session.current, ((int[]) ((NodeData) context).intValues)[(((CounterHolder) ((Descriptor) context).counters).position -= 56393841) * 2146386065]);

            // Runs only after Camera.process has returned without throwing.
            RenderPass.run((byte) -37);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, strings[2] + (context != null ? strings[1] : strings[0]) + ',' + flag + ')');
        }
    }

    static int updateCount;

    static final Object wrapObject(boolean flag, Object character)
    {
        try {
            // initHolder runs before the counter increment, so a failure there leaves updateCount
            // unchanged.
            ScriptOps2.initHolder(flag, character);

            updateCount++;

            CacheOps.touch(character, 0);

            return character;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, strings[3] + flag + ',' + (character != null ? strings[1] : strings[0]) + ')');
        }
    }

    static int invokeCount;

    private static String decodeString(char[] chars) {
        int[] masks = { 19, 117, 40, 7, 52 };
        int maskCount = masks.length;
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] = (char) (chars[i] ^ masks[i % maskCount]);
        return new String(chars).intern();
    }

    static Object guardedObject;

    private static final String[] strings = {
        decodeString(decodeChars(decryptString("")))
        , decodeString(decodeChars(decryptString("")))
        , decodeString(decodeChars(decryptString("")))
        , decodeString(decodeChars(decryptString("")))
        , decodeString(decodeChars(decryptString("")))
    };
}
