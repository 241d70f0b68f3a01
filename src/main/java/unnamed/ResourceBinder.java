/*
 * Fills fields of one target, seen through many types, with named entries found in its scene
 * node's instance, using names from stringTable. It then looks up one of two states depending on
 * whether the target's texture set is volumetric, and retains the state it found. createBinding
 * only wraps a value and a window in a new ObjectPredicate. stringTable is built at class load
 * through xorDecode, stringToChars and decodeChars.
 */
package unnamed;

final class ResourceBinder {
    private static final String[] stringTable = new String[] {
            decodeChars(stringToChars(xorDecode(""))),
            decodeChars(stringToChars(xorDecode(""))),
            decodeChars(stringToChars(xorDecode(""))),
            decodeChars(stringToChars(xorDecode(""))),
            decodeChars(stringToChars(xorDecode(""))),
            decodeChars(stringToChars(xorDecode(""))),
            decodeChars(stringToChars(xorDecode(""))),
            decodeChars(stringToChars(xorDecode(""))) };

    /**
     * The target must cast to every type used here. Only LoadException is caught, so a
     * ClassCastException passes straight out. Both branches return true.
     */
    static final boolean bindFields(Object target) throws LoadException {
        try {
            ((InputSource)target).source = (((SceneNode)((ComponentHolder)target).node).instance.find(stringTable[3]));
            ((ResourceRef)target).resource = (((SceneNode)((ComponentHolder)target).node).instance.find(stringTable[4]));
            ((MarkerA)target).markerA = (((SceneNode)((ComponentHolder)target).node).instance.find(stringTable[7]));
            ((MarkerB)target).markerB = (((SceneNode)((ComponentHolder)target).node).instance.find(stringTable[6]));
            ((SpanRenderer)target).cachedBuffer = (((SceneNode)((ComponentHolder)target).node).instance.find(stringTable[2]));
            ((Slot)target).slotValue = (((SceneNode)((ComponentHolder)target).node).instance.find(stringTable[5]));
            // Non-volumetric textures use stringTable[1] and store the state in chainState.
            // Volumetric ones use stringTable[0] and store it in state. In both cases the stored
            // state is then passed to retain as a RenderState3.
            if (!((TextureSet)((Config)target).textures).volumetric) {
                ((Chain)target).chainState = (((SceneNode)((ComponentHolder)target).node).instance.findState(stringTable[1]));
                ((SceneNode)((ComponentHolder)target).node).instance.retain((RenderState3)((Chain)target).chainState);
                return true;
            } else {
                ((ConfigState)target).state = (((SceneNode)((ComponentHolder)target).node).instance.findState(stringTable[0]));
                ((SceneNode)((ComponentHolder)target).node).instance.retain((RenderState3)((ConfigState)target).state);
                return true;
            }
        } catch (LoadException e) {
            throw e;
        }
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        // Only one-character strings get this XOR with 91 before decodeChars applies mask 27 at
        // index 0.
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 91);
        }

        return chars;
    }

    static final ObjectPredicate createBinding(Object value, Window window) {
        return new ObjectPredicate(value, window);
    }

    // Reverses the position-dependent XOR mask
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        char[] source = chars;

        for(int i = 0; length > i; ++i) {
            char[] target = source;
            int index = i;
            char c = source[i];
            // The starting value 91 is always replaced by the switch. For example, index 8 gives 8
            // % 5 = 3, so mask 3.
            int mask = 91;
            switch(i % 5) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 3;
                    break;
                default:
                    mask = 91;
            }

            target[index] = (char)(c ^ mask);
        }

        return (new String(source)).intern();
    }

    static String xorDecode(String s) {
        char[] result = new char[s.length()];
        String key = "";

        // Each mask keeps only the low six bits of the key character at i modulo the key length.
        for(int i = result.length - 1; i >= 0; --i) {
            char c = s.charAt(i);
            int mask = key.charAt(i % key.length()) & 63;
            result[i] = (char)(c ^ mask);
        }

        return new String(result);
    }
}
