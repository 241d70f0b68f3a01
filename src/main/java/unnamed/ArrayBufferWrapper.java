/*
 * Adapts one wrapped target object to the AudioNode interface; each override bumps its own static
 * call counter, and most of the work is done by NodeOps routines on the stored target, so the
 * wrapper holds no state beyond that reference. The constructor and every override rethrow any
 * RuntimeException through ErrorWrap.wrap with a label from ENCRYPTED_NAMES plus the call's
 * arguments. The static initializer builds two CacheFactory objects from fresh ByteBuffer2
 * instances and fixes hashSeed.
 */
package unnamed;

final class ArrayBufferWrapper extends AudioNode {
    /**
     * These counters only count calls: setterCalls for skip, bindCalls for rewind, copyCalls for
     * duplicate, sizeCalls for available, writeCalls for fillBlock.
     */
    static int setterCalls;
    static int bindCalls;
    static int copyCalls;
    static int sizeCalls;
    static int writeCalls;
    private Object target;
    static Object emptyMarker;
    static Object sentinel;
    static int hashSeed;
    private static final String[] ENCRYPTED_NAMES = {decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString("")))};

    /**
     * Only a one-character array is changed, by XORing that single char with 122; longer input
     * passes through as is.
     */
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 122);
        }
        return chars;
    }

    private static String decryptChars(char[] chars) {
        int length = chars.length;
        char[] c4 = chars;
        for (int i = 0; (length = length) > i; i++) {
            char c = c4[i];
            int i2 = i % 5;
            // Each char is XORed with one of five fixed chars picked by i % 5, so the key repeats
            // every five positions; intern() makes equal results share one String.
            c4[i] = (char) (c ^ (i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? 'z' : 'P' : 'O' : 'E' : '|'));
        }
        return new String(c4).intern();
    }

    static String decodeString(String str) {
        char[] result;
        String key = "";
        for (int i = (result = new char[str.length()]).length - 1; i >= 0; i--) {
            // Walks from the last char back to the first, XORing each with the key char at i
            // modulo the key length masked by '?' (63), so only the key's low six bits take part.
            result[i] = (char) (str.charAt(i) ^ (key.charAt(i % key.length()) & '?'));
        }
        return new String(result);
    }

    @Override // unnamed.AudioNode
    final AudioNode rewind() {
        boolean flowFlag = client.flowFlag;
        try {
            bindCalls++;
            Object bindObj = this.target;
            // Looks up a SlotEntry by the target's Attribute key; with flowFlag false, a missing
            // slot yields null and a slot holding a node yields that node, while every other case
            // falls through to a fresh NodeOps.copy of the target.
            SlotEntry entry = (SlotEntry) ListUtil.find(((Attribute) bindObj).key);
            Object slotObj = entry == null ? null : entry.slot;
            if (slotObj == null) {
                if (!flowFlag) {
                    return null;
                }
            }
            if (null != ((Slot) slotObj).node) {
                AudioNode node = (AudioNode) ((Slot) slotObj).node;
                if (!flowFlag) {
                    return node;
                }
            }
            return NodeOps.copy(bindObj, -27724);
        } catch (RuntimeException exception) {
            throw ErrorWrap.wrap(exception, ENCRYPTED_NAMES[0]);
        }
    }

    @Override // unnamed.AudioNode
    final void skip(int frames) {
        try {
            setterCalls++;
            NodeOps.release(frames, (byte) 61, this.target);
        } catch (RuntimeException exception) {
            throw ErrorWrap.wrap(exception, ENCRYPTED_NAMES[4] + frames + ')');
        }
    }

    ArrayBufferWrapper(Object buffer) {
        try {
            this.target = buffer;
        } catch (RuntimeException exception) {
            throw ErrorWrap.wrap(exception, ENCRYPTED_NAMES[3] + (buffer != null ? ENCRYPTED_NAMES[1] : ENCRYPTED_NAMES[2]) + ')');
        }
    }

    @Override // unnamed.AudioNode
    final int available() {
        try {
            sizeCalls++;
            // Reports zero available frames in every case.
            return 0;
        } catch (RuntimeException exception) {
            throw ErrorWrap.wrap(exception, ENCRYPTED_NAMES[7]);
        }
    }

    @Override // unnamed.AudioNode
    final void fillBlock(int[] buffer, int start, int offset) {
        try {
            writeCalls++;
            NodeOps.fill(buffer, (byte) -1, start, offset, this.target);
        } catch (RuntimeException exception) {
            throw ErrorWrap.wrap(exception, ENCRYPTED_NAMES[5] + (buffer != null ? ENCRYPTED_NAMES[1] : ENCRYPTED_NAMES[2]) + ',' + start + ',' + offset + ')');
        }
    }

    @Override // unnamed.AudioNode
    final AudioNode duplicate() {
        try {
            copyCalls++;
            return NodeOps.next(this.target, 2);
        } catch (RuntimeException exception) {
            throw ErrorWrap.wrap(exception, ENCRYPTED_NAMES[6]);
        }
    }

    static {
        ByteBuffer2 dummy;
        dummy = new ByteBuffer2();
        emptyMarker = CacheFactory.create(-97, 316, dummy);
        ByteBuffer2 dummy2 = new ByteBuffer2();
        sentinel = CacheFactory.create(-103, 878, dummy2);
        hashSeed = 807887679;
    }
}
