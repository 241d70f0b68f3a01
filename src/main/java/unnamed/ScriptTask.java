/*
 * A Window2 subclass with a target field, plus static helpers that work on script state held in
 * other objects. concatStrings joins the top two entries of a string stack, processEntry pops an
 * int key and passes the matching pooled entry to EntryProcessor, and releaseLocked resets a
 * reader while holding the object's monitor. Each helper counts its calls and rethrows failures
 * through ErrorWrapper.wrap with text from errorMessages, which is built at class load.
 */
package unnamed;

class ScriptTask extends Window2 {
    Object target;
    static Object defaultTarget;
    static int updateCount;
    static int syncCount;
    static int processCount;
    static Object sharedTarget;
    private static final String[] errorMessages;

    /**
     * Moves the stack pointer down, reads the entry at the new pointer and the one above it, then
     * moves the pointer up and stores s1 + s2 just below it. Stack "a","b" thus becomes "ab", with
     * the earlier entry on the left. The pointer is moved before the code check, so a call with
     * any other code still lowers it.
     */
    static final void concatStrings(int code, Object holder) {
        try {
            updateCount++;
            ((BaseTask)((Descriptor)holder).payload).stringPointer -= 1962496974;
            if (code != -19676)
                return;
            String s1 = (String)((Object[])((ObjectSlots)holder).slots)[-194749993 * ((BaseTask)((Descriptor)holder).payload).stringPointer];
            String s2 = (String)((Object[])((ObjectSlots)holder).slots)[1 + ((BaseTask)((Descriptor)holder).payload).stringPointer * -194749993];
            ((Object[])((ObjectSlots)holder).slots)[-194749993 * (((BaseTask)((Descriptor)holder).payload).stringPointer += 981248487) - 1] = s1 + s2;
        } catch (RuntimeException e1) {
            StringBuilder builder2;
            String s2;
            try {
                // The message records the code and whether holder was null.
                builder2 = (new StringBuilder()).append(errorMessages[2]).append(code).append(',');
                if (holder != null) s2 = errorMessages[0];
                else s2 = errorMessages[1];
            } catch (RuntimeException e2) {
                throw e2;
            }
            throw ErrorWrapper.wrap(e1, builder2.append(s2).append(')').toString());
        }
    }

    public ScriptTask() {}

    /**
     * Only a one-character input has its char flipped; longer inputs pass through unchanged.
     */
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) chars[0] ^= 66;
        return chars;
    }

    /**
     * XORs each char with the low six bits of the key char at the same position, cycling through
     * the key.
     */
    static String xorString(String input) {
        String key = "";
        char[] chars = new char[input.length()];
        for(int i = chars.length - 1; i >= 0; i--) {
            int k = key.charAt(i % key.length()) & 63;
            chars[i] = (char)(input.charAt(i) ^ k);
        }

        return new String(chars);
    }

    /**
     * All steps run while holding lock's monitor, so other code that synchronizes on the same
     * object sees the reader reset, attached cleared and the release done together. A null lock
     * fails at the synchronized statement, and that error is wrapped.
     */
    static final void releaseLocked(Object lock, boolean flag, int mode) {
        try {
            syncCount++;
            synchronized (lock) {
                ((SequenceReader)((Flags)lock).current).reset();
                ((Pose)lock).attached = null;
                // Any non-zero mode also drops the shared target built in the static block.
                if (mode != 0)
                    sharedTarget = (Object)null;
                ReleaseHandler.release(79, flag, lock);
            }
        } catch (RuntimeException e1) {
            StringBuilder builder5;
            String s5;
            try {
                builder5 = (new StringBuilder()).append(errorMessages[3]);
                if (lock != null) s5 = errorMessages[0];
                else s5 = errorMessages[1];
            } catch (RuntimeException e2) {
                throw e2;
            }
            throw ErrorWrapper.wrap(e1, builder5.append(s5).append(',').append(flag).append(',').append(mode).append(')').toString());
        }
    }

    /**
     * XORs in place with five masks that repeat by position, then interns the result; cs itself is
     * changed.
     */
    private static String xorChars(char[] cs) {
        int length = cs.length;
        char[] chars = cs;
        for(int j = 0; length > j; j++) {
            char[] work = chars;
            int idx = j;
            char c = work[idx];
            int mask;
            switch(j % 5) {
            case 0:
                mask = 118;
                break;
            case 1:
                mask = 107;
                break;
            case 2:
                mask = 103;
                break;
            case 3:
                mask = 53;
                break;
            default:
                mask = 66;
            }
            work[idx] = (char)(c ^ mask);
        }

        return (new String(chars)).intern();
    }

    static final void processEntry(Object owner, int mode) {
        try {
            processCount++;
            // Pops an int key: the position is lowered first and then used as the index.
            int key = ((int[])((NodeData)owner).intValues)[2146386065 * (((CounterHolder)((Descriptor)owner).counters).position -= 56393841)];
            try {
                if (mode != -194749993)
                    releaseLocked((Object)null, false, -23);
            } catch (RuntimeException e1) {
                throw e1;
            }
            Object entry = ObjectPool.get(mode ^ 0xb9ba657, key);
            // Java keeps only the low five bits of an int shift count, so this shift is key >> 16.
            Object arg = Arg.entries[key >> 1593344592];
            try {
                // The entry is processed only when its pending count reads 5; otherwise the method
                // returns with the key already popped.
                if (5 != -1952470309 * ((StateUpdater2)((ObjectSlots)entry).slots).pendingCount)
                    return;
            } catch (RuntimeException e1) {
                throw e1;
            }
            EntryProcessor.process(owner, entry, arg, true);
        } catch (RuntimeException e1) {
            StringBuilder builder4;
            String s4;
            try {
                builder4 = (new StringBuilder()).append(errorMessages[4]);
                if (owner != null) s4 = errorMessages[0];
                else s4 = errorMessages[1];
            } catch (RuntimeException e2) {
                throw e2;
            }
            throw ErrorWrapper.wrap(e1, builder4.append(s4).append(',').append(mode).append(')').toString());
        }
    }

    static {
        // Built once at class load; indexes 0 and 1 mark a non-null or null argument in the error
        // messages.
        errorMessages = (new String[] {
            xorChars(toXorChars(xorString(""))), xorChars(toXorChars(xorString(""))), xorChars(toXorChars(xorString(""))), xorChars(toXorChars(xorString(""))), xorChars(toXorChars(xorString("")))
        });
        defaultTarget = TargetFactory.create(0, 115, new Animation(), -1);
        // releaseLocked may later set this shared target to null.
        sharedTarget = CacheFactory.create(-84, 158, new Animation());
    }
}
