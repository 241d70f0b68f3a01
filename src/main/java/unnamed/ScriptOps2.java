/*
 * Static helpers for script operations: they move integer values through a per-script slot array,
 * draw through Renderer2 and fill in missing parts of holder objects, casting each Object argument
 * to the types it needs. storeSlot and loadSlot share the script's counter position: store moves
 * it by its amount before writing, and load steps it back by a fixed amount before reading. The
 * helpers bump static tallies, and each one rethrows any RuntimeException through
 * ErrorReporter.wrap with a message listing its arguments and whether the object argument was
 * null.
 */
package unnamed;

final class ScriptOps2 {

    static Object primaryBuffer;
    static Object secondaryBuffer;

    static int storeCount;
    static int drawCount;
    static int loadCount;
    static int holderCount;
    static int lastSlot;

    /**
     * Message fragments for the error reports below, built once at class load; entries 2 and 0 are
     * chosen by whether the object argument is null.
     */
    private static final String[] strings;

    static {
        strings = new String[] { xorDecode(toChars(decrypt(""))), xorDecode(toChars(decrypt(""))), xorDecode(toChars(decrypt(""))),  xorDecode(toChars(decrypt(""))), xorDecode(toChars(decrypt(""))), xorDecode(toChars(decrypt(""))) };
        // Each buffer is made once at class load from its own fresh ByteBuffer2, with different
        // factory arguments.
        ScriptOps2.primaryBuffer = HandlerFactory.create(-83, 459, new ByteBuffer2());
        ScriptOps2.secondaryBuffer = HandlerFactory.create(-86, 917, new ByteBuffer2());
    }

    /**
     * Since & binds tighter than ^, each character is XORed only with the low six bits of the
     * matching key character.
     */
    static String decrypt(String s2) {
        String encrypted = "";
        char[] chars = new char[s2.length()];
        for (int i = chars.length -1; i >= 0 ; i --) {
            chars[i] = (char) (s2.charAt(i) ^ encrypted.charAt(i % encrypted.length()) & 63);
        }
        return new String(chars);
    }

    /**
     * Only a one-character array has its low four bits flipped; longer input passes through
     * unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xf;
        }
        return chars;
    }

    /**
     * XORs each character with a key that cycles through five values by position, then interns the
     * result so equal strings share one instance.
     */
    private static String xorDecode(char[] s) {
        for (int i = 0; i < s.length; i ++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 15;
                    break;
            }
            s[i] ^= key;
        }
        return new String(s).intern();
    }

    /**
     * Adds amount to the counter position, scales the new position by a constant and stores the
     * mapped current value one element before that index; the tally grows only if the store
     * succeeds.
     */
    static final void storeSlot(int amount, Object script) {
        try {
            ((int[]) ((NodeData) script).intValues)[-1 + 2146386065 * (((CounterHolder) ((Descriptor) script).counters).position += amount)] = ValueMapper
                    .map(-36, ((ScriptValueSource) script).currentValue);
            ScriptOps2.storeCount++;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, strings[5] + amount + ',' + ((script != null) ? strings[2] : strings[0]) + ')');
        }
    }

    static final void drawOp(int x, int y, Object target, int value, byte guard, boolean enabled) {
        try {
            Renderer2.draw(target, 1, y, x, enabled, value, 0L);
            // The draw has already run for every guard value; only a guard of -5 reaches the
            // tally.
            if (guard != -5) {
                return;
            }
            ScriptOps2.drawCount++;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e,strings[1] + x + ',' + y + ',' + ((target != null) ? strings[2]  : strings[0]) + ',' + value + ',' + guard + ',' + enabled + ')');
        }
    }

    /**
     * Unless skip is set, counts the call and gives the holder a Model and a Component only where
     * they are missing, so repeated calls create nothing new.
     */
    static final void initHolder(boolean skip, Object holder) {
        try {
            if (skip) {
                return;
            }
            holderCount++;
            if (((ModelOwner) holder).model == null) {
                ((ModelOwner) holder).model = new Model();
            }
            try {
                if (null == ((ComponentOwner) holder).component) {
                    ((ComponentOwner) holder).component = new Component();
                }
                return;
            } catch (RuntimeException e) {
                throw e;
            }
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, strings[3] + skip + ',' + ((holder != null) ? strings[2] : strings[0]) + ')');
        }
    }

    static final void loadSlot(boolean recurse, Object script) {
        try {
            // Counted before any work, so failed loads are tallied too, unlike storeSlot.
            ScriptOps2.loadCount++;
            int resourceId;
            // The value read at the scaled, stepped-back position serves as the resource id for
            // both the pool lookup and the entry choice below.
            Object holder = ObjectPool.get(-127, resourceId = ((int[]) ((NodeData) script).intValues)[2146386065 * (((CounterHolder) ((Descriptor) script).counters).position -= 56393841)]);
            try {
                if (recurse) {
                    loadSlot(false, null);
                }
            } catch (RuntimeException e) {
                throw e;
            }
            // Java uses only the low five bits of an int shift count, so this shift by 656203472
            // is a shift by 16.
            Drawer.draw(holder, (byte) -67, Arg.entries[resourceId >> 656203472], script);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, strings[4] + recurse + ',' + ((script != null) ? strings[2] : strings[0]) + ')');
        }
    }
}
