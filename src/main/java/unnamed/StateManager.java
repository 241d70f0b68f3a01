/*
 * Provides two routines over shared static state. fillNames reads an index from the shared int
 * array, looks up Arg.items, and stores a name prefix or an empty string into the string slots.
 * flushPending walks QueueHolder.pending, submits each qualifying item to Pool and discards its
 * data, then resets the shared counters, list, table, queue and pending flag. The messages array
 * is built the same way as in EntityDecoder but with a different key.
 */
package unnamed;

final class StateManager {
    static Object pendingQueue;
    static int updateCount;
    static int clearCount;
    static Object tempBuffer;
    static int[][] emptyGrid;
    static Object loaderCache;
    private static final String[] messages = new String[] { toXorString(toXorChars(xorDecode(""))), toXorString(toXorChars(xorDecode(""))), toXorString(toXorChars(xorDecode(""))), toXorString(toXorChars(xorDecode(""))) };
    
    // Pops an index from the int stack and pushes the matching name (text before ':') onto the string stack
    final static void fillNames(final Object temp, final int nul) {
        try {
            // Any other nul returns before the counter is touched, so nothing is read or stored.
            if (nul != -194749993) {
                return;
            }
            StateManager.clearCount++;
            // Subtracts the step that EntityDecoder's writers add, then reads at counter times
            // 2146386065, with no minus-one offset.
            final int count = ((int[])((NodeData)temp).intValues)[(((CounterHolder)((Descriptor)temp).counters).position -= 56393841) * 2146386065];
            try {
                // An empty item slot still stores "", so every path that returns normally advances
                // stringPointer once.
                if (null == Arg.items[count]) {
                    ((Object[])((ObjectSlots)temp).slots)[((((BaseTask)((Descriptor)temp).payload).stringPointer += 981248487) * -194749993) - 1] = "";
                    return;
                }
            }
            catch (RuntimeException ex) {
                throw ex;
            }
            final String name = (String)((Descriptor)((Object[])((Chain)Arg.items[count]).data)[0]).payload;
            try {
                // A name of "size:12", for example, stores "size". A name without ':' makes
                // indexOf return -1, so substring throws and the outer handler wraps the
                // exception.
                if (null != name) {
                    ((Object[])((ObjectSlots)temp).slots)[((((BaseTask)((Descriptor)temp).payload).stringPointer += 981248487) * -194749993) - 1] = name.substring(0, name.indexOf(58));
                    return;
                }
            }
            catch (RuntimeException ex2) {
                throw ex2;
            }
            ((Object[])((ObjectSlots)temp).slots)[((((BaseTask)((Descriptor)temp).payload).stringPointer += 981248487) * -194749993) - 1] = "";
        }
        catch (RuntimeException runtimeException) {
            // Here index 2 marks a non-null argument and index 3 a null one, unlike
            // EntityDecoder's 1 and 0.
            final StringBuilder sb = new StringBuilder().append(StateManager.messages[1]);
            String s;
            try {
                s = ((temp != null) ? StateManager.messages[2] : StateManager.messages[3]);
            }
            catch (RuntimeException ex3) {
                throw ex3;
            }
            throw ErrorWrap.wrap(runtimeException, sb.append(s).append(',').append(nul).append(')').toString());
        }
    }
    
    final static void flushPending(final boolean bl) {
        final int[] constants = Tables.constants;
        try {
            StateManager.updateCount++;
            // With bl false, only updateCount changes; nothing is flushed or cleared.
            if (!bl) {
                return;
            }
            ListEntry entry = (ListEntry)ListOps.first(QueueHolder.pending);
            Object chain;
            try {
                chain = (entry == null) ? null : entry.item;
            }
            catch (RuntimeException ex) {
                throw ex;
            }
            while (true) {
                try {
                    if (chain == null) {
                        break;
                    }
                    // Since ~v equals -v - 1, this holds when v > -constants[11] - 1, where v is
                    // the stored size times 358989503.
                    if (constants[11] > ~(((Buffer2)((ComponentHolder)chain).attachment).size * 358989503)) {
                        ((Buffer2)((ComponentHolder)chain).attachment).size = 0;
                        final LinkedEntry linkedEntry = (LinkedEntry)((EntryRef)((ByteBuffer2)((Chain)chain).data).link).target;
                        final Object owner = (null == linkedEntry) ? null : linkedEntry.owner;
                        // The key comes from the owner of the data link's target and is scaled by
                        // a fixed multiplier before submission.
                        Pool.submit(SharedState.instance, ((Attribute)chain).header, ((HashKey)((Chain)owner).data).key * -1711527926253603661L);
                        ListOps.discard(((Chain)chain).data);
                    }
                    // The walk also stops when next returns an entry whose item is null, not only
                    // when it returns null.
                    entry = (ListEntry)ListOps.next(QueueHolder.pending);
                    Object chain2;
                    if (entry != null) {
                        try {
                            chain2 = entry.item;
                        }
                        catch (RuntimeException ex2) {
                            throw ex2;
                        }
                    }
                    else {
                        chain2 = null;
                    }
                    chain = chain2;
                }
                catch (RuntimeException exception) {
                    throw exception;
                }
            }
            // These resets run only after the walk completes; an exception in the loop skips them
            // and leaves the queue and the flag as they were.
            ByteReader.activeCount = 0;
            PendingState.count = 0;
            NodeList.clearList(ListHolder.list);
            NodeTable.clear(TableHolder.table);
            ListOps.discard(QueueHolder.pending);
            UpdateFlags.pending = false;
        }
        catch (RuntimeException ex3) {
            // The message is messages[0], followed by the value of bl and a closing character.
            throw ErrorWrap.wrap(ex3, StateManager.messages[0] + bl + (char)constants[4]);
        }
    }
    
    // Reverses the XOR applied with the repeating key
    static String xorDecode(final String s) {
        final String s2 = "";
        final char[] value = new char[s.length()];
        for (int i = value.length - 1; i >= 0; --i) {
            // The key index wraps at s2.length(), and only the low six bits of each key char are
            // used.
            final int n = s2.charAt(i % s2.length()) & 0x3F;
            value[i] = (char)(s.charAt(i) ^ n);
        }
        return new String(value);
    }
    
    private static String toXorString(final char[] value) {
        for (int i = value.length, j = 0; j < i; ++j) {
            final char[] array = value;
            final int n = j;
            final char c = array[n];
            char c2 = '\0';
            // The key cycles with period 5 as '4', 'B', 'a', 'B', '='.
            switch (j % 5) {
                case 0: {
                    c2 = '4';
                    break;
                }
                case 1: {
                    c2 = 'B';
                    break;
                }
                case 2: {
                    c2 = 'a';
                    break;
                }
                case 3: {
                    c2 = 'B';
                    break;
                }
                default: {
                    c2 = '=';
                    break;
                }
            }
            array[n] = (char)(c ^ c2);
        }
        return new String(value).intern();
    }
    
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            // Only a one-character input is altered: it is XORed with '=' before toXorString runs.
            charArray[n] ^= '=';
        }
        return charArray;
    }
    
    static {
        // pendingQueue, tempBuffer and loaderCache are each built from a fresh ByteBuffer2 at
        // class load; emptyGrid starts with no rows.
        StateManager.pendingQueue = HandlerFactory.build(-93, 420, new ByteBuffer2());
        StateManager.tempBuffer = HandlerFactory.build(-118, 648, new ByteBuffer2());
        StateManager.emptyGrid = new int[][] {};
        StateManager.loaderCache = HandlerFactory.build(-97, 819, new ByteBuffer2());
    }
}
