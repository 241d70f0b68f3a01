/*
 * Two static routines that wrap any runtime failure with their arguments. flushLocks calls
 * Pool.release on two shared objects, each under its own monitor. writeTable stores Bits2.value
 * and then Codec.code into a node's flags array, at slots taken from a counter it advances. Static
 * counters record how often each routine runs, and the private string helpers build the error
 * messages.
 */
package unnamed;

class SyncBase extends SyncRoot {

    Object pendingObject;
    static int callCount;
    static int syncCount;
    private static final String[] messages = new String[] {xorDecodeChars(toXorChars(xorDecodeString(""))), xorDecodeChars(toXorChars(xorDecodeString(""))), xorDecodeChars(toXorChars(xorDecodeString(""))), xorDecodeChars(toXorChars(xorDecodeString("")))};

    static final void flushLocks(boolean again) {
        try {
            ++syncCount;
            // At the outer level each object is released under its own monitor, and the two
            // monitors are taken one after the other, not nested.
            synchronized (HolderView.sharedBuffer) {
                Pool.release(HolderView.sharedBuffer);
            }

            synchronized (LockTable.lockObject) {
                Pool.release(LockTable.lockObject);
                // The nested call re-enters lockObject, as Java monitors allow, and takes
                // sharedBuffer while lockObject is held, so other code must not nest them the
                // other way.
                if (again) {
                    flushLocks(false);
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, messages[0] + again + ')');
        }
    }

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
     * Alters only a one-char input, XORing it with 68.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 68;
        }

        return chars;
    }

    /**
     * Before each write, a fixed step is added to the counter, and flags is indexed by the new
     * value times a multiplier minus one; the first multiplier is stride. An index outside flags
     * is wrapped with stride.
     */
    static final void writeTable(Object node, int stride) {
        try {
            ((int[]) ((NodeData) node).flags)[(((CounterHolder) ((Descriptor) node).counter).bucketCount += 56393841) * stride - 1] = Bits2.value;
            ++callCount;
            ((int[]) ((NodeData) node).flags)[(((CounterHolder) ((Descriptor) node).counter).bucketCount += 56393841) * 2146386065 - 1] = Codec.code;
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, messages[2] + (node != null?messages[1]:messages[3]) + ',' + stride + ')');
        }
    }

    public SyncBase() {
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
                key = 32;
                break;
            case 1:
                key = 12;
                break;
            case 2:
                key = 1;
                break;
            case 3:
                key = 6;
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
