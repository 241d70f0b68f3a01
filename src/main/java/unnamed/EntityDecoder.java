/*
 * Decodes an object's fields from a ByteReader in a fixed order, and stores values into a shared
 * int array at a slot chosen by a shared counter. decodeObject reads a flags value whose bits 0
 * and 1 decide which optional values each child element carries, then reads header fields and a
 * count of child elements. writeFlag and writeDay each advance the counter before storing. Any
 * RuntimeException is rethrown through ErrorWrap, with a message that records which arguments were
 * null.
 */
package unnamed;

final class EntityDecoder {
    static int skipCount;
    static Object nullValue;
    static int readCount;
    static int writeCount;
    static Object fallbackValue;
    /**
     * Each entry is built at class load by passing a literal through xorDecode, then toXorChars,
     * then toXorString. Entries 0 and 1 mark a null or non-null argument in error text. Entries 2
     * to 4 are the message prefixes for the three methods.
     */
    private static final String[] messages = new String[] { toXorString(toXorChars(xorDecode(""))), toXorString(toXorChars(xorDecode(""))), toXorString(toXorChars(xorDecode(""))), toXorString(toXorChars(xorDecode(""))), toXorString(toXorChars(xorDecode(""))) };
    
    static final Object decodeObject(final Object o, final ByteReader byteReader, final byte b) {
        final int[] constants = Tables.constants;
        final boolean haltFlag = client.haltFlag;
        try {
            EntityDecoder.readCount++;
            Animation.prepare(o, true);
            final ConfigState configState = (ConfigState)o;
            // The three statements after this reset the count, the attachment flag and data before
            // any read. hasAttachment is only ever set to true below, so this reset is what leaves
            // it false when bit 1 of the flags is clear.
            final EventEntry event = new EventEntry(o);
            ((Buffer2)((CacheFactory)o).countHolder).size = 0;
            ((Config2)((ComponentHolder)o).attachment).hasAttachment = false;
            ((Chain)o).data = null;
            final int n = constants[17] % ((constants[33] - b) / constants[369]);
            configState.event = event;
            // The reads below fix the layout the bytes must follow, in this order: flags,
            // timestamp long, key long, entry, a second flags value (its result unused), label,
            // text and element count; then, for each element, an optional long, an optional entry,
            // a label and a size.
            final int flags = byteReader.readFlags(constants[152]);
            try {
                // ~x != -1 holds exactly when x != 0, so this tests bit 0; flags 3, for example,
                // sets both hasLongValue here and hasAttachment below.
                if (~(0x1 & flags) != -1) {
                    ((RenderState4)((ComponentHolder)o).attachment).hasLongValue = true;
                }
            }
            catch (RuntimeException ex) {
                throw ex;
            }
            try {
                if (-1 != ~(0x2 & flags)) {
                    ((Config2)((ComponentHolder)o).attachment).hasAttachment = true;
                }
            }
            catch (RuntimeException ex2) {
                throw ex2;
            }
            ((BaseEvent)((ConfigState)o).event).timestamp = 5975548765548245507L * byteReader.readLong((byte)constants[160]);
            ((HashKey)((ByteBuffer2)o).link).key = -5004995442012091189L * byteReader.readLong((byte)constants[160]);
            ((Chain)o).data = byteReader.readEntry(false);
            byteReader.readFlags(constants[152]);
            ((Header)((Attribute)o).header).label = byteReader.readField((byte)constants[23]);
            ((Config3)((Attribute)o).header).text = byteReader.readField((byte)constants[120]);
            ((Buffer2)((CacheFactory)o).countHolder).size = byteReader.readSize(constants[132]) * 2133730207;
            // ~v < -1 holds exactly when v > 0, where v is the stored size times 1646934111. A
            // count of zero or less leaves entries unallocated, and o is returned with only the
            // header fields set.
            if (~(1646934111 * ((Buffer2)((CacheFactory)o).countHolder).size) < -1) {
                ((Slot)o).entries = new Object[1646934111 * ((Buffer2)((CacheFactory)o).countHolder).size];
                for (int i = 0; ~i > ~(1646934111 * ((Buffer2)((CacheFactory)o).countHolder).size); ++i) {
                    final Object element = NodeFactory.init((byte)constants[112], new Chain());
                    try {
                        final Object attachment = (RenderState4)((ComponentHolder)o).attachment;
                        // With the halt flag set, the method returns the attachment instead of o
                        // on the first pass, after entries is allocated but before any element is
                        // stored.
                        if (haltFlag) {
                            return attachment;
                        }
                        // The long is read and dropped whenever bit 0 of the top-level flags was
                        // set.
                        if (((RenderState4)attachment).hasLongValue) {
                            byteReader.readLong((byte)constants[160]);
                        }
                        if (((Config2)((ComponentHolder)o).attachment).hasAttachment) {
                            ((ComponentHolder)element).attachment = byteReader.readEntry(false);
                        }
                    }
                    catch (RuntimeException ex3) {
                        throw ex3;
                    }
                    ((Header)((ByteBuffer2)element).link).label = byteReader.readField((byte)constants[254]);
                    ((Buffer2)((Chain)element).data).size = -1460318975 * byteReader.readSize(constants[384]);
                    ((Object[])((Slot)o).entries)[i] = element;
                    if (haltFlag) {
                        break;
                    }
                }
            }
            return o;
        }
        catch (RuntimeException runtimeException) {
            // The message joins messages[2], a null/non-null marker for o, a separator, the same
            // marker for byteReader, another separator, b and a closing character; the separators
            // and closing character come from Tables.constants.
            final StringBuilder sb = new StringBuilder().append(EntityDecoder.messages[2]);
            String s;
            try {
                s = ((o != null) ? EntityDecoder.messages[1] : EntityDecoder.messages[0]);
            }
            catch (RuntimeException ex4) {
                throw ex4;
            }
            final StringBuilder sb2 = sb.append(s).append((char)constants[3]);
            String s2;
            try {
                s2 = ((byteReader != null) ? EntityDecoder.messages[1] : EntityDecoder.messages[0]);
            }
            catch (RuntimeException ex5) {
                throw ex5;
            }
            throw ErrorWrap.wrap(runtimeException, sb2.append(s2).append((char)constants[3]).append(b).append((char)constants[4]).toString());
        }
    }
    
    // Reverses the XOR applied with the repeating key
    static String xorDecode(final String s) {
        final String s2 = "";
        final char[] value = new char[s.length()];
        for (int i = value.length - 1; i >= 0; --i) {
            // The key repeats with period s2.length(), and only its low six bits are used.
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
            // The key characters cycle with period 5 by index: '=', '$', 'E', '=', then 'f'.
            switch (j % 5) {
                case 0: {
                    c2 = '=';
                    break;
                }
                case 1: {
                    c2 = '$';
                    break;
                }
                case 2: {
                    c2 = 'E';
                    break;
                }
                case 3: {
                    c2 = '=';
                    break;
                }
                default: {
                    c2 = 'f';
                    break;
                }
            }
            array[n] = (char)(c ^ c2);
        }
        return new String(value).intern();
    }
    
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        // Only a one-character input is changed here: its char is XORed with 'f' before
        // toXorString applies its position-0 key.
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= 'f';
        }
        return charArray;
    }
    
    final static void writeFlag(final Object temp, final int n) {
        try {
            EntityDecoder.skipCount++;
            final int[] array = (int[])((NodeData)temp).intValues;
            try {
                // Any n above -32 clears the shared nullValue set in the static initializer; an n
                // of -32 or less leaves it unchanged.
                if (n > -32) {
                    EntityDecoder.nullValue = null;
                }
            }
            catch (RuntimeException ex2) {
                throw ex2;
            }
            // Adds the step 56393841 to the shared counter, multiplies the new value by
            // 2146386065, and stores 1 at that product minus one.
            array[((((CounterHolder)((Descriptor)temp).counters).position += 56393841) * 2146386065) - 1] = (true ? 1 : 0);
        }
        catch (RuntimeException runtimeException) {
            final StringBuilder sb = new StringBuilder().append(EntityDecoder.messages[3]);
            String s;
            try {
                s = ((temp != null) ? EntityDecoder.messages[1] : EntityDecoder.messages[0]);
            }
            catch (RuntimeException ex3) {
                throw ex3;
            }
            throw ErrorWrap.wrap(runtimeException, sb.append(s).append(',').append(n).append(')').toString());
        }
    }
    
    // Pushes the current day number (days since the epoch, offset by 11745)
    final static void writeDay(final Object temp, final int n) {
        try {
            // The day number is stored at the same kind of slot writeFlag uses. The division
            // truncates, so a Clock.now of 1,014,854,400,000 ms is day 11746 and stores 1, and any
            // later time on that same day also stores 1.
            EntityDecoder.writeCount++;
            ((int[])((NodeData)temp).intValues)[((((CounterHolder)((Descriptor)temp).counters).position += 56393841) * 2146386065) - 1] = (int)(Clock.now(-7893) / 86400000L) - 11745;
            final int n2 = -35 % ((-16 - n) / 52);
        }
        catch (RuntimeException runtimeException) {
            final StringBuilder sb = new StringBuilder().append(EntityDecoder.messages[4]);
            String s;
            try {
                s = ((temp != null) ? EntityDecoder.messages[1] : EntityDecoder.messages[0]);
            }
            catch (RuntimeException ex2) {
                throw ex2;
            }
            throw ErrorWrap.wrap(runtimeException, sb.append(s).append(',').append(n).append(')').toString());
        }
    }
    
    static {
        // nullValue and fallbackValue are each built from a fresh ByteBuffer2 at class load;
        // writeFlag may later set nullValue to null.
        EntityDecoder.nullValue = HandlerFactory.build(-122, 650, new ByteBuffer2());
        EntityDecoder.fallbackValue = HandlerFactory.build(-91, 531, new ByteBuffer2());
    }
}
