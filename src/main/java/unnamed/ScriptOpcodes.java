/*
 * Script opcode helpers that move int values on a descriptor's int stack and build their error
 * texts from a message table. popValue replaces a stack value with the id of a pooled definition,
 * and pushValue pushes the current script's stackValue converted to int. Both bump static counters
 * and wrap any RuntimeException with a message that includes the byte argument and whether
 * descriptor was null.
 */
package unnamed;

class ScriptOpcodes extends ScriptNode {

    public ScriptOpcodes() {
    }

    /**
     * Walking from the last char, XORs each char with the low six bits of the key char at the same
     * position modulo the key length.
     */
    static String xorString(String s) {
        String key = "";
        char[] chars;

        for (int i = (chars = new char[s.length()]).length - 1; i >= 0; i--) {
            int mask = key.charAt(i % key.length()) & 0x3f;
            chars[i] = (char) (s.charAt(i) ^ mask);
        }

        return new String(chars);
    }

    /**
     * Only a one-char input is changed here, XORed with 'y'; longer input comes back as its plain
     * char array.
     */
    private static char[] stringToChars(String str) {
        char[] chars = str.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 'y';
        }

        return chars;
    }

    /**
     * XORs each char in place with one of five masks chosen by its position modulo 5, then interns
     * the result so that equal texts share one instance.
     */
    private static String decrypt(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;

        for (int index = 0; (length = length) > index; index++) {
            char[] target = buffer;
            int position = index;
            char c = target[position];
            int mask;

            switch (index % 5) {
                case 0:
                    mask = 63;
                    break;

                case 1:
                    mask = 92;
                    break;

                case 2:
                    mask = 110;
                    break;

                case 3:
                    mask = 83;
                    break;

                default:
                    mask = 'y';
                    break;
            }

            target[position] = (char) (c ^ mask);
        }

        return (new String(buffer)).intern();
    }

    static final void popValue(Object descriptor, byte b) {
        try {
            ScriptOpcodes.invokeCount++;
            // The shared stack position is moved down and scaled to index the value read, which
            // picks an ObjectPool entry. The position is then moved back up, and the slot one
            // below its scaled value gets the entry's definition id times a fixed multiplier. Any
            // b other than -84 also clears lastResult.
            Object node = ObjectPool.get(b - 37, ((int[]) ((NodeData) descriptor).intValues)[2146386065 * (((CounterHolder) ((Descriptor) descriptor).counters).position -= 56393841)]);
            if (b != -84) {
                ScriptOpcodes.lastResult = (Object) (null);
            }
            ((int[]) ((NodeData) descriptor).intValues)[-1 + 2146386065 * (((CounterHolder) ((Descriptor) descriptor).counters).position += 56393841)] = ((EntryDefinition) ((PoolEntry) node).definition).id * 1000766811;
        } catch (RuntimeException e) {
            // The message records the byte argument and whether descriptor was null, so a failing
            // call can be traced.
            throw ErrorWrap.wrap(e, messages[3] + ((descriptor != null) ? messages[1] : messages[2]) + ',' + b + ')');
        }
    }

    Object stackValue;
    static int executed;
    static String pendingError;
    static Object lastResult;
    static int invokeCount;
    private static final String[] messages = {decrypt(stringToChars(xorString(""))), decrypt(stringToChars(xorString(""))), decrypt(stringToChars(xorString(""))), decrypt(stringToChars(xorString(""))),};
    /**
     * Built once at class load; pushValue clears it when its byte argument is -71 or above.
     */
    static Object scriptContext = (Object) (HandlerFactory.create(-124, 570, new ByteBuffer2()));

    static final void pushValue(byte b, Object descriptor) {
        try {
            ((int[]) ((NodeData) descriptor).intValues)[-1 + 2146386065 * (((CounterHolder) ((Descriptor) descriptor).counters).position += 56393841)] = ValueConverter.toInt(-113, ((ScriptOpcodes) ScriptRuntime.current).stackValue);
            // Counts only pushes whose stack write succeeded, since a failure there jumps straight
            // to the catch.
            ScriptOpcodes.executed++;
            if (b >= -71) {
                ScriptOpcodes.scriptContext = (Object) (null);
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, messages[0] + b + ',' + ((descriptor != null) ? messages[1] : messages[2]) + ')');
        }
    }
	Object boundTable;
}
