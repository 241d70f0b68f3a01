/*
 * storeEntry finds or creates the record in EntryRegistry.entries that matches a key, type, slot
 * and id, then sets its values and payload. computeScore sums per-id scores for a looked-up
 * definition. Both count their calls and may overwrite the shared limit field. On a
 * RuntimeException, each rethrows it wrapped with a message built from its arguments. The XOR
 * helpers build the strings table when the class loads.
 */
package unnamed;

final class StringTable {

    static int invocations;
    static int queryCount;
    static short limit = 32767;

    /**
     * strings[1] and strings[0] prefix the error messages of storeEntry and computeScore, and
     * strings[2] and strings[3] mark a non-null or null value.
     */
    private static final String[] strings = {decrypt(stringToChars(xorString(""))), decrypt(stringToChars(xorString(""))), decrypt(stringToChars(xorString(""))), decrypt(stringToChars(xorString("")))};

    /**
     * XORs each character in place with a key that repeats every five positions, then returns the
     * interned result.
     */
    private static String decrypt(char[] cs) {
        for (int i = 0; (cs.length) > i; i++) {
            int key, ch = cs[i];
            switch (i % 5) {
                case 0 ->
                    key = 60;
                case 1 ->
                    key = 17;
                case 2 ->
                    key = 113;
                case 3 ->
                    key = 126;
                default ->
                    key = 16;
            }
            cs[i] = (char) (ch ^ key);
        }
        return new String(cs).intern();
    }

    private static char[] stringToChars(String s) {
        char[] cs = s.toCharArray();
        // Only a one-character input is changed, by XORing its character with 16.
        if (cs.length == 1) {
            cs[0] ^= 16;
        }
        return cs;
    }

    /**
     * Record fields are stored multiplied by one constant and multiplied by another when read
     * back, so every write and comparison here goes through those factors.
     */
    static final void storeEntry(int key, int mode, int primaryValue, int typeValue, int slotValue, Object value, int idValue, int secondaryValue) {
        try {
            invocations++;
            EntryLink head;
            Object component = (head = (EntryLink) EntryList.first(EntryRegistry.entries)) != null ? head.head : null;
            while (true) {
                // No record matched. A new one is built with fresh record and state objects, its
                // four identity fields are stored, and its event is appended to the list so later
                // calls find it.
                if (null == component) {
                    component = new Attribute();
                    if (((Attribute) component).component == null) {
                        ((Attribute) component).component = new EntryRecord();
                    }
                    if (null == ((ComponentHolder) component).data) {
                        ((ComponentHolder) component).data = new DirtyState();
                    }
                    ((ByteBuffer2) component).event = EventFactory.create((Attribute) component, (byte) Constants.values[360]);
                    ((DirtyState) ((ComponentHolder) component).data).pending = false;
                    ((StateBase) ((ComponentHolder) component).data).changed = true;
                    ((TypedRecord) ((Attribute) component).component).type = typeValue * -1405512093;
                    ((Buffer2) ((Attribute) component).component).id = idValue * 1969777485;
                    ((EntryRecord) ((Attribute) component).component).slot = -1630476819 * slotValue;
                    ((KeyedRecord) ((Attribute) component).component).key = key * 727095849;
                    EntryList.add(EntryRegistry.entries, (BaseEvent) ((ByteBuffer2) component).event);
                    break;
                }
                // Comparing bitwise complements is the same as comparing the values, so this
                // matches only when type, id, key and slot all equal the arguments.
                if (~(898734923 * ((TypedRecord) ((Attribute) component).component).type) == ~typeValue && idValue == -1142504059 * ((Buffer2) ((Attribute) component).component).id && ~(951427609 * ((KeyedRecord) ((Attribute) component).component).key) == ~key && 253837285 * ((EntryRecord) ((Attribute) component).component).slot == slotValue) {
                    break;
                }
                EntryLink next;
                component = null == (next = (EntryLink) EntryList.next(EntryRegistry.entries)) ? null : next.head;
            }
            ((ValueRecord) ((Attribute) component).component).primaryValue = -2071474199 * primaryValue;
            ((ExtraRecord) ((Attribute) component).component).secondaryValue = 2035344615 * secondaryValue;
            if (null != value && ((value.getClass() == PlainValue.class) || (value.getClass() == WrappedValue.class && ((ComponentHolder) value).data.equals(1) && ((ComponentHolder) value).data.equals(false)))) {
                // Reached when the value is a PlainValue.
                UpdateTimer.lastTick = -30L;
            }
            ((StateBase) ((ComponentHolder) component).data).changed = true;
            ((DirtyState) ((ComponentHolder) component).data).pending = false;
            if (mode != Constants.values[578]) {
                // Any mode other than Constants.values[578] zeroes the shared limit.
                limit = 0;
            }
            ((Chain) component).payload = value;
        } catch (RuntimeException _ex) {
            // The arguments are joined with the separator Constants.values[3] and closed with
            // Constants.values[4]. The value itself is reported only as null or not.
            throw ErrorWrap.wrap(_ex, strings[1] + key + (char) Constants.values[3] + mode + (char) Constants.values[3] + primaryValue + (char) Constants.values[3] + typeValue + (char) Constants.values[3] + slotValue + (char) Constants.values[3] + (value != null ? strings[2] : strings[3]) + (char) Constants.values[3] + idValue + (char) Constants.values[3] + secondaryValue + (char) Constants.values[4]);
        }
    }

    /**
     * Returns 0 when the lookup for index and flag finds nothing. Otherwise the definition's data
     * is read as an int array of ids. Each id that is non-negative and below the current session
     * marker's id adds a score, multiplied by the matching payload entry when weighted is set.
     */
    static final int computeScore(boolean weighted, int index, boolean flag, int mode, byte code) {
        try {
            queryCount++;
            Object component = DefinitionLookup.get((byte) Constants.values[185], flag, index);
            if (null == component) {
                return 0;
            }
            if (null != component && (component.getClass() == ComponentHolder.class) && ((ComponentHolder) component).data.equals(1)) {
                ClientState.state = Constants.values[82];
            }
            int sum = 0;
            if (code != Constants.values[115]) {
                // Any code other than Constants.values[115] sets limit to Constants.values[75].
                limit = (short) Constants.values[75];
            }
            for (int i = 0; i < ((int[]) ((ComponentHolder) component).data).length; i++) {
                // ~a > ~b means a < b. With id 3 and marker id 5, ~3 = -4 is greater than ~5 = -6,
                // so id 3 counts.
                if (((int[]) ((ComponentHolder) component).data)[i] >= 0 && ~((int[]) ((ComponentHolder) component).data)[i] > ~(-1836435635 * ((Buffer2) ((MarkedObject) Session.current).marker).id)) {
                    Object weight = ErrorWrap.lookup(((int[]) ((ComponentHolder) component).data)[i], Session.current, 1843372365);
                    int c = ScoreCalculator.compute((byte) Constants.values[387], 370460513 * ((Buffer2) ((Attribute) AttributeLookup.find(Registries.attributes, Constants.values[215], mode)).component).id, weight, mode);
                    if (!weighted) {
                        sum += c;
                    } else {
                        // With weighted set, payload must be an int array at least as long as
                        // data.
                        sum += ((int[]) ((Chain) component).payload)[i] * c;
                    }
                }
            }
            return sum;
        } catch (RuntimeException _ex) {
            throw ErrorWrap.wrap(_ex, strings[0] + weighted + (char) Constants.values[3] + index + (char) Constants.values[3] + flag + (char) Constants.values[3] + mode + (char) Constants.values[3] + code + (char) Constants.values[4]);
        }
    }

    /**
     * Walks the string from its end, XORing each character with the low six bits of a key
     * character that cycles by position.
     */
    static String xorString(String s) {
        String key = "";
        char[] chars;
        for (int i = (chars = new char[s.length()]).length - 1; i >= 0; i--) {
            int mask = key.charAt(i % key.length()) & 63;
            chars[i] = (char) (s.charAt(i) ^ mask);
        }
        return new String(chars);
    }
}
