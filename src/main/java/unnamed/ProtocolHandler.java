/*
 * Reads counters and positions from a value source into a holder's target, sends a target through
 * Dispatcher, and looks up a code from a renderer's cached buffer. Each of these static helpers
 * catches any RuntimeException and rethrows it through ErrorWrap.wrap with a report. The report
 * joins fragments from the messages table with the key and a marker for whether each object
 * argument was null. The messages table is built at class load by passing each entry through
 * xorDecode, then stringToChars, then decodeChars. The static counters rise only when a call
 * reaches their path.
 */
package unnamed;

class ProtocolHandler extends ChecksumState {
    static int decodeCount;
    int slot;
    static Object sharedState;
    static int dispatchCount;
    static int sequence = 0;
    static int readCount;
    // Fragments of the error reports built in the catch blocks below
    private static final String[] messages = new String[] {
            decodeChars(stringToChars(xorDecode(""))),
            decodeChars(stringToChars(xorDecode(""))),
            decodeChars(stringToChars(xorDecode(""))),
            decodeChars(stringToChars(xorDecode(""))),
            decodeChars(stringToChars(xorDecode(""))) };

    static {
        sharedState = HandlerFactory.create(-102, 303, new ByteBuffer2());
    }

    static final void readState(ValueSource source, int key, Object holder) {
        try {
            readCount++;
            ((RunCounter)((CacheFactory)holder).target).count = source.readInt(key - 2088272154) * -1975177443;
            // Only key 303 fills the three extra fields, read in this order: an int, then two
            // shorts.
            if (key == 303) {
                ((CounterHolder)((CacheFactory)holder).target).counter = 1087607983 * source.readInt(-2088271851);
                ((Buffer2)((CacheFactory)holder).target).value = source.readShort(17398) * 160787103;
                ((Position)((CacheFactory)holder).target).x = -229439667 * source.readShort(17398);
            }

        } catch (RuntimeException cause) {
            Object error = cause;
            // The report is messages[2], then messages[1] for a non-null source or messages[0] for
            // null, the key, the same marker for holder, and a closing parenthesis.
            throw ErrorWrap.wrap((RuntimeException)error,
                    messages[2] + (source != null ?
                            messages[1] :
                            messages[0]) + ','
                            + key + ','
                            + (holder != null ?
                            messages[1] :
                            messages[0]) + ')');
        }
    }


    static final void dispatch(int key, Object target) {
        try {
            // Any other key does nothing, and dispatchCount rises only after Dispatcher.dispatch
            // returns normally.
            if (key == 1087607983) {
                Dispatcher.dispatch(target, ((InUseMap)target).state, 25074);
                dispatchCount++;
            }

        } catch (RuntimeException cause) {
            Object error = cause;
            throw ErrorWrap.wrap((RuntimeException)error,
                    messages[4] + key + ','
                            + (target != null ?
                            messages[1] :
                            messages[0]) + ')');
        }
    }

    static final int lookupCode(Object renderer, byte key) {
        try {
            // Keys other than 63 return 107 without touching renderer, so a null renderer can only
            // fail on key 63.
            if (key != 63) {
                return 107;
            } else {
                decodeCount++;
                return CodeLookup.codeOf(((SpanRenderer)renderer).cachedBuffer, 28534);
            }
        } catch (RuntimeException cause) {
            Object error = cause;
            throw ErrorWrap.wrap((RuntimeException)error,
                    messages[3] + (renderer != null ?
                            messages[1] :
                            messages[0]) + ','
                            + key + ')');
        }
    }

    public ProtocolHandler() {
    }

    // Reverses the position-dependent XOR mask
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        char[] source = chars;

        // The mask cycles every five positions, so index 7 gives 7 % 5 = 2 and mask 5. The array
        // passed in is overwritten in place before it is interned.
        for(int i = 0; length > i; ++i) {
            char[] target = source;
            int index = i;
            char c = source[i];
            int mask;
            switch(i % 5) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 57;
                    break;
                default:
                    mask = 12;
            }

            target[index] = (char)(c ^ mask);
        }

        return (new String(source)).intern();
    }

    static String xorDecode(String s) {
        char[] result = new char[s.length()];
        String key = "";

        // Walks from the last character to the first. Each mask keeps the low six bits of a key
        // character, cycling over the key.
        for(int i = result.length - 1; i >= 0; --i) {
            char c = s.charAt(i);
            int mask = key.charAt(i % key.length()) & 63;
            result[i] = (char)(c ^ mask);
        }

        return new String(result);
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        // Only one-character strings get this extra XOR with 12, so their single character is
        // later XORed with 93 as well.
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 12);
        }

        return chars;
    }

}
