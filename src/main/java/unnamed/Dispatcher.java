/*
 * Runs scripts made of numbered instructions against a state that holds an int stack and an object
 * stack. decodeScript turns a stream of unsigned shorts into instruction objects, newState builds
 * the two stacks with one shared pointer object, and the script loop passes each instruction in
 * order to a large switch that calls one handler per opcode. Opcodes are stored multiplied by one
 * constant and turned back into plain numbers by multiplying with another when they are
 * dispatched. The class also has small helpers: one push (clearSlot), one five-value pop
 * (advance), a token-stream runner, an array initialiser and a flag marker. Each helper bumps its
 * own static call counter and wraps any RuntimeException with text built from the static messages
 * table.
 */
package unnamed;

/**
 * Runs a single script instruction by handing the executing object to the
 * handler registered for the instruction's opcode.
 */
final class Dispatcher {

    /**
     * Call counter for initWithArray. It is bumped as the first step inside the try, so calls that
     * later throw (for example when the input array is too long for the new arrays) are still
     * counted.
     */
    static int allocCount;
    /**
     * Call counter for the single-instruction dispatch. The increment comes before the switch, so
     * instructions with an unknown opcode and instructions whose handler throws are counted the
     * same as those that succeed.
     */
    static int switchCount;
    static int flagCount;
    /**
     * Counts the streams that runStream finished by reaching a zero token. A stream that ends with
     * an exception from the reader or a token handler never reaches the increment, so it is not
     * counted.
     */
    static int releaseCount;
    /**
     * Call counter for markFlags. It is raised before the guard-value check, so calls that return
     * at once because the guard does not match are counted as well.
     */
    static int adjustCount;
    /**
     * Call counter for clearSlot. It is raised before the push, so it also counts calls whose push
     * throws, such as the call from runStream that passes a null object.
     */
    static int installCount;

    static SpriteFrame[] slots;
    /**
     * Shared zero-length array, set once by the static initialiser. Nothing in this class reads it
     * or replaces it, and a zero-length array has no elements that any code could change.
     */
    static int[] emptyInts;
    /**
     * Starts false in the static initialiser. initWithArray clears it again whenever its mode
     * argument differs from table entry 769, and no code here ever sets it to true.
     */
    static boolean flagEnabled;
    /**
     * Counts the calls to advance that actually popped the stack. The flag check returns before
     * this counter is touched, so calls with flag false leave it unchanged.
     */
    static int stateCounter;
    /**
     * Created once at class load by HandlerFactory.create over a new ByteBuffer2. clearSlot sets
     * it to null only when its first argument is -110 or higher. The opcode-71 path passes -123,
     * so that push leaves the object in place.
     */
    static Object cachedObject;

    /**
     * Eight strings used only to build error text. Entries 0 and 2 stand for a non-null and a null
     * argument, so object contents are never printed, only whether each object was there. Each
     * other entry heads the text for one method: 1 for initWithArray, 3 for clearSlot, 4 for the
     * single-instruction dispatch, 5 for runStream, 6 for advance and 7 for markFlags.
     */
    private static final String[] messages;

    static {
        // Each entry is built by running its literal through xorDecode, then toXorChars, then
        // decryptChars, in that nesting order. Every step applies its own XOR rule, so changing
        // the order of the calls would give different strings. The last step interns the result.
        messages = new String[8];
        messages[0] = decryptChars(toXorChars(xorDecode("")));
        messages[1] = decryptChars(toXorChars(xorDecode("")));
        messages[2] = decryptChars(toXorChars(xorDecode("")));
        messages[3] = decryptChars(toXorChars(xorDecode("")));
        messages[4] = decryptChars(toXorChars(xorDecode("")));
        messages[5] = decryptChars(toXorChars(xorDecode("")));
        messages[6] = decryptChars(toXorChars(xorDecode("")));
        messages[7] = decryptChars(toXorChars(xorDecode("")));

        // This call runs during class initialisation. If it throws, the class fails to initialise,
        // and every later use of Dispatcher fails as well, so any change to HandlerFactory.create
        // affects every method here.
        cachedObject = HandlerFactory.create(-98, 659, new ByteBuffer2());
        flagEnabled = false;
        emptyInts = new int[] {};
    }

    /**
     * Pushes one value on the int stack. It adds 56393841 to the stored stack pointer and writes
     * Opcodes188.currentValue times -780590401 at index position*2146386065 - 1. The two constants
     * multiply to exactly 1 modulo 2^32, so each push raises the decoded index by one, and the
     * value lands in the slot just below the new top. The object must be both a NodeData and a
     * Descriptor, or the casts throw. Java evaluates the array and its index before the right-hand
     * side, so the pointer moves before the value is read.
     */
    private static final void clearSlot(int unused, Object obj) {
        try {
            installCount++;
            ((int[]) ((NodeData) obj).intValues)[-1 + 2146386065 * (((CounterHolder) ((Descriptor) obj).counters).position += 56393841)]
                = Opcodes188.currentValue * -780590401;
            // Arguments below -110, such as the -123 passed for opcode 71, return here after the
            // push. Only arguments of -110 or more go on to drop cachedObject.
            if (unused < -110) return;
            cachedObject = null;
        } catch (RuntimeException ex) {
            // Rethrows through ErrorWrap.wrap with the method's label, the int argument and a
            // present/absent marker for the object. This wraps any failure from the casts, the
            // array store or the field read alike.
            throw ErrorWrap.wrap(ex,
                messages[3] + unused + ','
                + ((obj != null) ? messages[0] : messages[2]) + ')');
        }
    }

    /**
     * Prepares an object, gives it two int arrays of the same length (table entry 84), copies the
     * given values into the first array, finishes it and returns that same object. The object must
     * pass as both a Chain and a ByteBuffer2. A values array longer than entry 84 fails with an
     * index error, and a null values array fails on its length; both failures are wrapped below.
     * Entries past the copied values keep the array default of zero.
     */
    static final Object initWithArray(Object obj, int mode, int[] values) {
        // Every size, mode and separator in this method is read from the shared Constants.values
        // table, so changing an entry there changes this method's behaviour and its error text.
        int[] d = Constants.values;
        try {
            allocCount++;
            // Preparation runs before the arrays are assigned, so anything it sets in these two
            // fields is replaced by the fresh arrays below.
            Opcodes360.prepare(obj, (byte) d[16]);
            ((Chain) obj).values = new int[d[84]];
            ((ByteBuffer2) obj).flags = new int[d[84]];
            // The only place outside the static initialiser that writes flagEnabled. A mode equal
            // to table entry 769 leaves the flag as it is. Any other mode forces it to false, even
            // before the copy has succeeded.
            if (mode != d[769]) flagEnabled = false;
            // Copies element by element in order, so if the copy fails partway, the earlier slots
            // are already filled when the exception leaves the method.
            for (int i = 0; i < values.length; i++) {
                ((int[]) ((Chain) obj).values)[i] = values[i];
            }
            // Finishing is the last step, after both arrays exist and the copy is done. It
            // therefore sees the object fully filled, and it is skipped if the copy throws.
            Initializer.finish(d[770], obj);
            // Returns the argument itself rather than a new object, so callers can chain the call
            // or ignore the result.
            return obj;
        } catch (RuntimeException ex) {
            // The error text joins the method label, an object marker, the mode and a values
            // marker. Table entries 3 and 4 are cast to char and used as the separators.
            throw ErrorWrap.wrap(ex,
                messages[1] + ((obj != null) ? messages[0] : messages[2])
                + (char) d[3] + mode + (char) d[3]
                + ((values != null) ? messages[0] : messages[2]) + (char) d[4]);
        }
    }

    /**
     * Pops five ints off the int stack and passes them to Opcodes2.apply. Subtracting 281969205,
     * which is 5 × 56393841, lowers the decoded index by five. With p as the new decoded index,
     * the arguments are the slots p+2, the byte 92, then p+4, p, p+1 and p+3, in that order.
     * Keeping this order matters, because apply receives the values by position rather than in
     * stack order.
     */
    private static final void advance(Object obj, boolean flag) {
        try {
            // With flag false the method does nothing at all: no counter changes and no pop
            // happens. Opcode 926 always passes true.
            if (!flag) return;
            // The counter rises before the pop, so a pop that fails on a cast or an array index is
            // still counted.
            stateCounter++;
            ((CounterHolder) ((Descriptor) obj).counters).position -= 281969205;
            // The five reads are all made from the lowered pointer, so they see the values that
            // were on top of the stack before the call. If the stack held fewer than five values,
            // p is negative and the reads fail with an index error, which the catch below wraps.
            Opcodes2.apply(
                ((int[]) ((NodeData) obj).intValues)[2146386065 * ((CounterHolder) ((Descriptor) obj).counters).position + 2],
                (byte) 92,
                ((int[]) ((NodeData) obj).intValues)[4 + ((CounterHolder) ((Descriptor) obj).counters).position * 2146386065],
                ((int[]) ((NodeData) obj).intValues)[((CounterHolder) ((Descriptor) obj).counters).position * 2146386065],
                ((int[]) ((NodeData) obj).intValues)[1 + 2146386065 * ((CounterHolder) ((Descriptor) obj).counters).position],
                ((int[]) ((NodeData) obj).intValues)[2146386065 * ((CounterHolder) ((Descriptor) obj).counters).position + 3]
            );
        } catch (RuntimeException ex) {
            // The error text names the method, marks whether the object was present and includes
            // the flag value.
            throw ErrorWrap.wrap(ex,
                Dispatcher.messages[6]
                + ((obj != null) ? Dispatcher.messages[0] : Dispatcher.messages[2])
                + ',' + flag + ')');
        }
    }

    /**
     * XORs each character of the input with a character of the key, cycling through the key by
     * index modulo its length. In the expression, & binds tighter than ^, so only the low six bits
     * of each key character take part. The loop runs from the last index to the first, but since
     * each position depends only on its own index, the result does not depend on that order.
     */
    static String xorDecode(String s) {
        String key = "";
        char[] result = new char[s.length()];
        for (int i = result.length - 1; i >= 0; i--) {
            // For example, at index 7 with a key of length 3, the key character at index 1 is
            // masked to its low six bits and XORed into the input character at index 7.
            result[i] = (char) (s.charAt(i) ^ key.charAt(i % key.length()) & 63);
        }
        return new String(result);
    }

    /**
     * XORs every character with one of five keys chosen by the character's index modulo 5, then
     * interns the result. Interning lets equal results share one String instance.
     */
    private static String decryptChars(char[] buf) {
        for (int i = 0, len = buf.length; i < len; i++) {
            int key;
            // The keys repeat every five characters. Index 0 uses 15, index 1 uses 24, index 2
            // uses 77, index 3 uses 78 and index 4 uses 85; index 7 uses 77 because 7 % 5 is 2.
            switch (i % 5) {
                case 0: key = 15; break;
                case 1: key = 24; break;
                case 2: key = 77; break;
                case 3: key = 78; break;
                default: key = 85; break;
            }
            // The XOR changes the buffer in place, so the array passed in no longer holds its
            // original contents once this method returns.
            buf[i] ^= key;
        }
        // The String is built from the changed buffer, so later changes to that buffer do not
        // reach the returned value.
        return new String(buf).intern();
    }

    /**
     * Reads tokens from the stream and passes each non-zero token to TokenHandler.handle, together
     * with the object, the stream and a mode XORed with table entry 771. The handler may read more
     * from the same stream before the next token is read. A zero token ends the loop, so a stream
     * that never yields zero loops until the reader or a handler throws.
     */
    static final void runStream(Object obj, byte mode, ByteReader stream) {
        int[] d = Constants.values;
        try {
            int token;
            while (true) {
                // Table entry 152 is passed to every readToken call, so every token is read the
                // same way.
                token = stream.readToken(d[152]);
                // ~token equals -1 only when token is 0, so this branch runs exactly for a zero
                // token.
                if (-1 == ~token) {
                    // Only modes that differ from table entry 103 push a value through clearSlot
                    // before returning. The push passes a null object, so whether it succeeds
                    // depends on the casts inside clearSlot.
                    if (mode != d[103]) {
                        clearSlot(d[309], null);
                    }
                    // Only streams that end normally reach this counter; both of the returns that
                    // follow come after it.
                    releaseCount++;
                    if (obj == null || (obj.getClass() != Opcodes14.class)) {
                        return;
                    }
                    return;
                }
                // The handler gets the mode XORed with table entry 771 rather than the raw mode.
                // Any change to entry 771 therefore changes the mode value every handler sees.
                TokenHandler.handle(mode ^ d[771], obj, stream, token);
            }
        } catch (RuntimeException ex) {
            // The error text names the method and includes the object marker, the mode and the
            // stream marker, with table entries 3 and 4 cast to char as separators.
            throw ErrorWrap.wrap(ex,
                messages[5]
                + ((obj != null) ? messages[0] : messages[2])
                + (char) d[3] + mode + (char) d[3]
                + ((stream != null) ? messages[0] : messages[2]) + (char) d[4]);
        }
    }

    /**
     * Calls the handler for the opcode of the holder's current instruction;
     * an unknown opcode throws.
     */
    static final void dispatch(Object obj, Object holder, int arg) {
        // The try covers the whole switch. Exceptions thrown by any handler, as well as the one
        // from the default case, leave the method wrapped with this method's label and arguments.
        try {
            switchCount++;
            // The stored opcode is multiplied back before it is matched. decodeScript stored the
            // raw opcode times -1984690347, and -1984690347 × -352338435 is 1 modulo 2^32. For
            // example, raw opcode 1 is stored as -1984690347 and comes back here as 1, which
            // selects case 1. An opcode stored any other way would select an unrelated case.
            switch (-352338435 * ((Buffer2) ((ComponentHolder) holder).instruction).opcode) {

                // Handlers are spread over many classes, and one class can serve several opcodes;
                // Opcodes3, for example, handles 3, 232, 252, 287 and 294. This switch is
                // therefore the only map from an opcode number to its handler. Each case calls
                // exactly one method and returns at once, so no case falls through into the next
                // one.
                case 0: Opcodes0.opcode0(103, obj); return;
                case 1: Opcodes1.opcode1(obj, (byte) -124); return;
                case 2: Opcodes2.opcode2(obj, -3692); return;
                case 3: Opcodes3.opcode3(obj, 2146386065); return;
                case 4: Opcodes4.opcode4(obj, (byte) -125); return;
                case 5: Opcodes5.opcode5(obj, (byte) 101); return;
                case 6: Opcodes6.opcode6(23087, obj); return;
                case 7: Opcodes7.opcode7(obj, 17095); return;
                case 8: Opcodes8.opcode8(obj, 123); return;
                case 9: Opcodes9.opcode9(19, obj); return;
                // When called from the script loop, arg is 560, so this handler receives 560 - 457
                // = 103. Other cases derive their values from arg in the same way, so a different
                // arg shifts every such value.
                case 10: Opcodes10.opcode10(obj, arg - 457); return;
                case 11: Opcodes11.opcode11(obj, false); return;
                case 12: Opcodes12.opcode12((byte) -105, obj); return;
                // With arg 560 this passes 0, because 0x230 is 560 and any value XORed with itself
                // gives 0.
                case 13: Opcodes13.opcode13(arg ^ 0x230, obj); return;
                // With arg 560 this also passes 0, since 560 - 560 is 0.
                case 14: Opcodes14.opcode14(arg - 560, obj); return;
                case 15: Opcodes15.opcode15(obj, -105); return;
                case 16: Opcodes16.opcode16(arg ^ 0x255, obj); return;
                case 17: Opcodes17.opcode17(false, obj); return;
                case 18: Opcodes18.opcode18(obj, -114); return;
                case 19: Opcodes19.opcode19((byte) -77, obj); return;
                case 20: Opcodes20.opcode20(obj, (byte) -86); return;
                case 21: Opcodes21.opcode21(obj, arg ^ 0x35c8241); return;
                case 22: Opcodes22.opcode22(obj, (byte) -53); return;
                case 23: Opcodes23.opcode23((byte) -88, obj); return;
                // Opcode 24 is handled by a static method on ComponentHolder, the same class that
                // holds scripts and the current instruction.
                case 24: ComponentHolder.opcode24(true, obj); return;
                case 25: Opcodes25.opcode25(arg ^ 0xfffffdb8, obj); return;
                case 26: Opcodes26.opcode26(56393841, obj); return;
                case 27: Opcodes27.opcode27(obj, (byte) 122); return;
                case 28: Opcodes28.opcode28(obj, 89); return;
                case 29: Opcodes29.opcode29(-400510875, obj); return;
                case 30: Opcodes30.opcode30(obj, (byte) -35); return;
                case 31: Opcodes31.opcode31(obj, false); return;
                case 32: Opcodes32.opcode32(obj, 2146386065); return;
                case 33: Opcodes33.opcode33(obj, arg ^ 0x7163); return;
                case 34: Opcodes34.opcode34(arg ^ 0xbcba855f, obj); return;
                case 35: Opcodes35.opcode35(45, obj); return;
                case 36: Opcodes36.opcode36(-619566465, obj); return;
                case 37: Opcodes37.opcode37(obj, -29029); return;
                case 38: Opcodes38.opcode38(obj, (byte) 8); return;
                case 39: Opcodes22.opcode39(obj, arg - 657); return;
                case 40: Opcodes40.opcode40(obj, true); return;
                case 41: EventDispatcher.setFlag(obj, true); return;
                case 42: Opcodes42.opcode42(obj, arg - 2531); return;
                case 43: Opcodes43.opcode43(true, obj); return;
                case 44: Opcodes44.opcode44(2146386065, obj); return;
                case 45: Opcodes45.opcode45(true, obj); return;
                case 46: Opcodes46.opcode46(obj, (byte) -64); return;
                case 47: Opcodes47.opcode47((byte) 105, obj); return;
                case 48: Opcodes34.opcode48((byte) -124, obj); return;
                case 49: Opcodes49.opcode49(obj, 16655); return;
                case 50: Opcodes50.opcode50(-115, obj); return;
                case 51: Opcodes40.opcode51(obj, 2146386065); return;
                case 52: Opcodes52.opcode52(obj, 20); return;
                case 53: Opcodes53.opcode53(obj, (byte) -101); return;
                case 54: Opcodes54.opcode54((byte) -47, obj); return;
                case 55: Opcodes19.opcode55(obj, arg ^ 0x7fef42a1); return;
                case 56: Opcodes56.opcode56(obj, (byte) -83); return;
                case 57: Opcodes57.opcode57((byte) 102, obj); return;
                case 58: Opcodes58.opcode58(arg ^ 0xcc5, obj); return;
                case 59: Opcodes59.opcode59(false, obj); return;
                case 60: Opcodes60.opcode60(obj, 81); return;
                case 61: Opcodes61.opcode61(obj, 1); return;
                case 62: Opcodes61.opcode62(185, obj); return;
                case 63: Opcodes63.opcode63(obj, (byte) 39); return;
                case 64: ErrorWrap.opcode64((byte) -114, obj); return;
                case 65: Opcodes65.opcode65(obj, arg - 606); return;
                case 66: Opcodes66.opcode66(56393841, obj); return;
                case 67: Opcodes56.opcode67(obj, 2539); return;
                // With arg 560 this passes 560 + 2146385505 = 2146386065, the same value other
                // cases pass literally, such as case 3 and case 32.
                case 68: Opcodes68.opcode68(obj, arg + 2146385505); return;
                case 69: Opcodes69.opcode69(obj, (byte) 6); return;
                case 70: Opcodes70.opcode70(obj, false); return;
                // The only opcode handled by a method of this class apart from 926. It passes
                // -123, which is below -110, so the push runs and cachedObject is kept.
                case 71: clearSlot(-123, obj); return;
                case 72: Opcodes72.opcode72(obj, 56393841); return;
                case 73: Opcodes73.opcode73(125, obj); return;
                case 74: Opcodes74.opcode74(obj, arg ^ 0xffffbd52); return;
                case 75: Opcodes75.opcode75(obj, 2146386065); return;
                case 76: Opcodes76.opcode76(obj, -17662); return;
                case 77: Opcodes1.opcode77(-60, obj); return;
                case 78: Opcodes78.opcode78(obj, -80); return;
                case 79: Opcodes79.opcode79((byte) 70, obj); return;
                case 80: Opcodes80.opcode80(-218, obj); return;
                case 81: Opcodes81.opcode81(107, obj); return;
                case 82: Opcodes82.opcode82(obj, (byte) -14); return;
                case 83: Opcodes83.opcode83((byte) -61, obj); return;
                case 84: Opcodes84.opcode84(obj, false); return;
                case 85: Opcodes85.opcode85(20117, obj); return;
                case 86: Opcodes86.opcode86(obj, false); return;
                case 87: Opcodes87.opcode87(obj, 822816841); return;
                case 88: Opcodes88.opcode88(-91, obj); return;
                case 89: Opcodes86.opcode89(3745, obj); return;
                case 90: Opcodes90.opcode90(obj, 2146386065); return;
                case 91: Opcodes52.opcode91(obj, (byte) -19); return;
                case 92: Opcodes92.opcode92(2146386065, obj); return;
                case 93: Opcodes93.opcode93(obj, (byte) -124); return;
                case 94: Opcodes94.opcode94(66, obj); return;
                case 95: Opcodes95.opcode95(obj, 12137); return;
                case 96: Opcodes96.opcode96(obj, 31003); return;
                case 97: Opcodes97.opcode97(29730, obj); return;
                case 98: Opcodes98.opcode98(-31, obj); return;
                case 99: Opcodes99.opcode99(obj, arg + 2852); return;
                case 100: Opcodes100.opcode100(obj, -90); return;
                case 101: Opcodes101.opcode101((byte) -59, obj); return;
                case 102: Opcodes102.opcode102(obj, 96); return;
                case 103: Opcodes68.opcode103(obj, -1); return;
                case 104: Opcodes33.opcode104(obj, 2146386065); return;
                case 105: Opcodes105.opcode105(-83, obj); return;
                case 106: Opcodes97.opcode106(arg ^ 0x61da, obj); return;
                case 107: Opcodes107.opcode107(-62, obj); return;
                case 108: Opcodes108.opcode108(obj, arg + 16550); return;
                case 109: Opcodes109.opcode109((byte) 120, obj); return;
                case 110: Opcodes110.opcode110(22050, obj); return;
                case 111: Opcodes111.opcode111((byte) -127, obj); return;
                case 112: ScriptTask.processEntry(obj, -194749993); return;
                case 113: Opcodes113.opcode113(-1, obj); return;
                case 114: Opcodes94.opcode114(obj, true); return;
                case 115: Opcodes115.opcode115((byte) 39, obj); return;
                case 116: Opcodes116.opcode116((byte) 123, obj); return;
                case 117: Opcodes117.opcode117(14752, obj); return;
                case 118: Opcodes118.opcode118((byte) 29, obj); return;
                case 119: Opcodes119.opcode119(-100, obj); return;
                case 120: Opcodes85.opcode120(61, obj); return;
                case 121: Opcodes65.opcode121(obj, (byte) -31); return;
                case 122: Opcodes122.opcode122(85, obj); return;
                case 123: Opcodes123.opcode123(false, obj); return;
                case 124: Opcodes124.opcode124(-115, obj); return;
                case 125: Opcodes125.opcode125(obj, arg ^ 0xfffffdb2); return;
                case 126: Opcodes126.opcode126(obj, 205); return;
                case 127: Opcodes127.opcode127((byte) 28, obj); return;
                case 128: Opcodes128.opcode128(obj, (byte) -113); return;
                case 129: Opcodes129.opcode129(0, obj); return;
                case 130: Opcodes130.opcode130(obj, (byte) -61); return;
                case 131: Opcodes131.opcode131(obj, false); return;
                case 132: Opcodes132.opcode132(56393841, obj); return;
                case 133: Opcodes133.opcode133((byte) -54, obj); return;
                case 134: Opcodes119.opcode134(obj, false); return;
                case 135: Opcodes135.opcode135(obj, true); return;
                case 136: Opcodes136.opcode136(obj, false); return;
                case 137: Opcodes137.opcode137((byte) 69, obj); return;
                case 138: Opcodes138.opcode138((byte) -71, obj); return;
                case 139: Opcodes139.opcode139(obj, 0); return;
                case 140: Opcodes140.opcode140(obj, (byte) 65); return;
                case 141: Opcodes141.opcode141(obj, (byte) -121); return;
                case 142: Opcodes142.opcode142(obj, (byte) 81); return;
                case 143: Opcodes143.opcode143(arg ^ 0xfffffdca, obj); return;
                case 144: Opcodes144.opcode144(obj, -118); return;
                case 145: Opcodes90.opcode145((byte) -111, obj); return;
                case 146: Opcodes146.opcode146(-11288, obj); return;
                case 147: Opcodes147.opcode147(-127, obj); return;
                case 148: Opcodes148.opcode148((byte) -61, obj); return;
                case 149: Opcodes149.opcode149(obj, 6); return;
                case 150: Opcodes150.opcode150(obj, (byte) -18); return;
                case 151: Opcodes151.opcode151(arg + 7393, obj); return;
                case 152: Opcodes152.opcode152(73, obj); return;
                case 153: Opcodes13.opcode153((byte) -123, obj); return;
                case 154: Opcodes154.opcode154(obj, -110); return;
                case 155: Opcodes155.opcode155(obj, arg ^ 0x231); return;
                case 156: Opcodes19.opcode156((byte) -102, obj); return;
                case 157: Opcodes157.opcode157(true, obj); return;
                case 158: Opcodes28.opcode158(arg ^ 0xa14a71a9, obj); return;
                case 159: Opcodes159.opcode159(obj, arg ^ 0x35c8241); return;
                case 160: Opcodes160.opcode160(false, obj); return;
                case 161: Slot.opcode161((byte) -128, obj); return;
                case 162: Opcodes162.opcode162(obj, 56393841); return;
                case 163: Opcodes163.opcode163(-104, obj); return;
                case 164: Opcodes44.opcode164((byte) 39, obj); return;
                case 165: Opcodes165.opcode165(arg + 1225431865, obj); return;
                case 166: Opcodes166.opcode166((byte) -66, obj); return;
                case 167: Opcodes167.opcode167(obj, (byte) -111); return;
                case 168: Opcodes168.opcode168(arg - 19332, obj); return;
                case 169: Opcodes169.opcode169((byte) -122, obj); return;
                case 170: Opcodes170.opcode170(obj, (byte) 127); return;
                case 171: Opcodes171.opcode171(obj, 85); return;
                case 172: Opcodes172.opcode172(obj, (byte) 81); return;
                case 173: Opcodes173.opcode173(obj, (byte) -125); return;
                case 174: Opcodes174.opcode174(false, obj); return;
                case 175: ScriptOps.processEntry(obj, (byte) -92); return;
                case 176: Opcodes176.opcode176(-29440, obj); return;
                case 177: Opcodes177.opcode177(2146386065, obj); return;
                case 178: Opcodes178.opcode178(obj, false); return;
                case 179: Opcodes99.opcode179(obj, false); return;
                case 180: Opcodes180.opcode180((byte) 112, obj); return;
                case 181: Opcodes181.opcode181((byte) -13, obj); return;
                case 182: Opcodes125.opcode182(obj, (byte) 115); return;
                case 183: Opcodes183.opcode183(-117, obj); return;
                case 184: Opcodes184.opcode184(obj, (byte) -63); return;
                case 185: Opcodes185.opcode185(obj, (byte) 56); return;
                case 186: ScriptTask.concatStrings(-19676, obj); return;
                case 187: Opcodes187.opcode187(obj, (byte) 31); return;
                case 188: Opcodes188.opcode188(104, obj); return;
                case 189: Opcodes189.opcode189((byte) 116, obj); return;
                case 190: Opcodes190.opcode190(false, obj); return;
                case 191: Opcodes191.opcode191(arg ^ 0x2cd2, obj); return;
                case 192: Opcodes192.opcode192(obj, (byte) -64); return;
                case 193: Opcodes193.opcode193(obj, -42); return;
                case 194: Opcodes194.opcode194(obj, (byte) -102); return;
                case 195: Opcodes90.opcode195(obj, arg ^ 0x7fef42a1); return;
                case 196: Opcodes84.opcode196(obj, 186922093); return;
                case 197: Opcodes197.opcode197(2146386065, obj); return;
                case 198: Opcodes198.opcode198(obj, 118); return;
                case 199: Opcodes199.opcode199(obj, 0); return;
                case 200: Opcodes200.opcode200((byte) 98, obj); return;
                case 201: Opcodes201.opcode201(true, obj); return;
                case 202: Opcodes202.opcode202(-89, obj); return;
                case 203: Opcodes203.opcode203((byte) -68, obj); return;
                case 204: Opcodes204.opcode204(obj, 112787682); return;
                case 205: Opcodes205.opcode205(obj, -7189); return;
                case 206: Opcodes206.opcode206(obj, -2104204741); return;
                case 207: Opcodes207.opcode207(-124, obj); return;
                case 208: Opcodes208.opcode208(obj, true); return;
                case 209: Opcodes209.opcode209(obj, -81); return;
                case 210: Opcodes210.opcode210(-100, obj); return;
                case 211: Opcodes211.opcode211(arg ^ 0x1313, obj); return;
                case 212: Opcodes212.opcode212(obj, (byte) -28); return;
                case 213: Opcodes213.opcode213(obj, arg ^ 0x231); return;
                case 214: Opcodes214.opcode214(125, obj); return;
                case 215: Opcodes215.opcode215(obj, -15419); return;
                case 216: Opcodes216.opcode216(obj, (byte) 77); return;
                case 217: Opcodes217.opcode217(obj, (byte) -123); return;
                case 218: Opcodes180.opcode218((byte) -95, obj); return;
                case 219: Opcodes219.opcode219(-27142, obj); return;
                case 220: Opcodes220.opcode220(obj, arg ^ 0x7fef42a1); return;
                case 221: Opcodes211.opcode221((byte) -96, obj); return;
                case 222: Opcodes222.opcode222((byte) -95, obj); return;
                case 223: Opcodes223.opcode223(obj, (byte) -89); return;
                case 224: Opcodes94.opcode224(-1449621479, obj); return;
                case 225: Opcodes225.opcode225(99, obj); return;
                case 226: Opcodes226.opcode226(arg ^ 0x24f, obj); return;
                case 227: Opcodes84.opcode227(56393841, obj); return;
                case 228: Opcodes228.opcode228((byte) 33, obj); return;
                case 229: Opcodes229.opcode229(74, obj); return;
                case 230: Opcodes230.opcode230(0, obj); return;
                // With arg 560 this passes 560 + 56393281 = 56393841, the same value several cases
                // pass literally, such as case 26 and case 72.
                case 231: Opcodes130.opcode231(arg + 56393281, obj); return;
                case 232: Opcodes3.opcode232(56393841, obj); return;
                case 233: Opcodes233.opcode233(obj, (byte) -105); return;
                case 234: Opcodes79.opcode234(123, obj); return;
                case 235: Opcodes235.opcode235((byte) 41, obj); return;
                case 236: Opcodes236.opcode236(-24697, obj); return;
                case 237: Opcodes237.opcode237(obj, arg ^ 0x23a); return;
                case 238: Opcodes238.opcode238(obj, true); return;
                case 239: Opcodes239.opcode239(obj, arg - 463); return;
                case 240: Opcodes240.opcode240(obj, -118); return;
                case 241: Opcodes241.opcode241(obj, (byte) -83); return;
                // With arg 560 this passes 1, as do cases 257 and 726, which also subtract 559.
                case 242: Opcodes57.opcode242(arg - 559, obj); return;
                case 243: ScriptOpcodes.pushValue((byte) -100, obj); return;
                case 244: Opcodes193.opcode244(obj, 64); return;
                case 245: Opcodes245.opcode245(obj, 1618014023); return;
                case 246: Opcodes246.opcode246((byte) 112, obj); return;
                case 247: Opcodes28.opcode247(obj, true); return;
                case 248: Opcodes248.opcode248(obj, (byte) -109); return;
                case 249: Opcodes249.opcode249(true, obj); return;
                case 250: Opcodes250.opcode250(188, obj); return;
                case 251: Opcodes251.opcode251(30698, obj); return;
                case 252: Opcodes3.opcode252((byte) -124, obj); return;
                case 253: Opcodes253.opcode253(-9874, obj); return;
                case 254: Opcodes254.opcode254(obj, 56393841); return;
                case 255: Opcodes255.opcode255(obj, (byte) -109); return;
                case 256: Opcodes253.opcode256(-124, obj); return;
                case 257: Opcodes257.opcode257(obj, arg - 559); return;
                case 258: ScriptOps2.storeSlot(56393841, obj); return;
                case 259: Opcodes259.opcode259(obj, 2146386065); return;
                case 260: Opcodes260.opcode260((byte) -110, obj); return;
                case 261: Opcodes113.opcode261(obj, false); return;
                case 262: Opcodes262.opcode262(119, obj); return;
                case 263: Opcodes263.opcode263(obj, arg ^ 0xfda37587); return;
                case 264: Opcodes20.opcode264(obj, arg ^ 0x235); return;
                case 265: Opcodes12.opcode265(obj, true); return;
                case 266: Opcodes266.opcode266(obj, -8365); return;
                case 267: Opcodes172.opcode267(obj, 0); return;
                case 268: Opcodes268.opcode268(obj, -379734433); return;
                case 269: Opcodes174.opcode269((byte) -28, obj); return;
                case 270: Opcodes270.opcode270(-44, obj); return;
                case 271: Opcodes255.opcode271(false, obj); return;
                case 272: Opcodes272.opcode272((byte) 123, obj); return;
                case 273: Opcodes141.opcode273(obj, -19430); return;
                case 274: Opcodes274.opcode274(arg ^ 0xfffffdaf, obj); return;
                case 275: Opcodes275.opcode275(arg - 684, obj); return;
                case 276: Opcodes276.opcode276(obj, -1982332023); return;
                case 277: Opcodes277.opcode277(obj, -121); return;
                case 278: NodeData.opcode278(obj, 56393841); return;
                case 279: Opcodes85.opcode279(56393841, obj); return;
                case 280: Opcodes280.opcode280((byte) 126, obj); return;
                case 281: Opcodes281.opcode281(1, obj); return;
                case 282: Opcodes282.opcode282(obj, (byte) -92); return;
                case 283: Opcodes283.opcode283(obj, 6); return;
                case 284: Opcodes284.opcode284(obj, (byte) 9); return;
                case 285: Opcodes285.opcode285(obj, arg ^ 0x2e5); return;
                case 286: Opcodes286.opcode286(obj, (byte) -41); return;
                case 287: Opcodes3.opcode287((byte) 51, obj); return;
                case 288: Opcodes189.opcode288(obj, 2146386065); return;
                case 289: Opcodes270.opcode289((byte) 122, obj); return;
                case 290: Opcodes26.opcode290((byte) -89, obj); return;
                case 291: Opcodes60.opcode291((byte) -124, obj); return;
                case 292: Opcodes292.opcode292(obj, (byte) 96); return;
                case 293: Opcodes293.opcode293(obj, arg ^ 0x7fef42a1); return;
                case 294: Opcodes3.opcode294((byte) -52, obj); return;
                case 295: Opcodes46.opcode295((byte) -55, obj); return;
                case 296: Opcodes183.opcode296(obj, (byte) -113); return;
                case 297: Opcodes297.opcode297(128, obj); return;
                case 298: Opcodes298.opcode298(obj, arg - 635); return;
                case 299: Opcodes282.opcode299((byte) 113, obj); return;
                case 300: Opcodes300.opcode300(2, obj); return;
                case 301: Opcodes301.opcode301(obj, -105); return;
                case 302: Opcodes93.opcode302(obj, -121); return;
                case 303: Opcodes133.opcode303(-2, obj); return;
                case 304: Opcodes304.opcode304(50, obj); return;
                case 305: Opcodes305.opcode305(obj, (byte) 105); return;
                case 306: Opcodes56.opcode306((byte) -105, obj); return;
                case 307: Opcodes307.opcode307(2146386065, obj); return;
                case 308: Opcodes308.opcode308(obj, -888549653); return;
                case 309: Opcodes108.opcode309((byte) -103, obj); return;
                case 310: Opcodes310.opcode310(obj, (byte) -126); return;
                case 311: Opcodes311.opcode311(obj, -29679); return;
                case 312: Opcodes308.opcode312(-888549653, obj); return;
                case 313: Opcodes313.opcode313(2146386065, obj); return;
                case 314: Opcodes282.opcode314(obj, -1); return;
                case 315: Opcodes4.opcode315(0, obj); return;
                case 316: Opcodes216.opcode316(56393841, obj); return;
                case 317: Opcodes168.opcode317(arg + 2146385505, obj); return;
                case 318: Opcodes318.opcode318(obj, true); return;
                case 319: Opcodes319.opcode319(-8365, obj); return;
                case 320: Opcodes136.opcode320(obj, 1); return;
                case 321: Opcodes321.opcode321((byte) 126, obj); return;
                case 322: Opcodes322.opcode322((byte) -128, obj); return;
                case 323: Opcodes323.opcode323(obj, 2); return;
                case 324: Opcodes155.opcode324(20757, obj); return;
                case 325: Opcodes146.opcode325(obj, (byte) 91); return;
                case 326: Opcodes326.opcode326(obj, (byte) 45); return;
                case 327: Opcodes95.opcode327(obj, 981248487); return;
                case 328: Opcodes274.opcode328(obj, (byte) 50); return;
                case 329: Opcodes329.opcode329(obj, -3827); return;
                case 330: Opcodes50.opcode330(obj, false); return;
                case 331: Opcodes331.opcode331(obj, arg ^ 0x4787); return;
                case 332: Opcodes268.opcode332(obj, 2146386065); return;
                case 333: Opcodes333.opcode333(obj, true); return;
                case 334: RenderCounters.advanceIndex(256, obj); return;
                case 335: Opcodes240.opcode335(true, obj); return;
                case 336: Opcodes336.opcode336(701955953, obj); return;
                case 337: Opcodes337.opcode337(-23425, obj); return;
                case 338: Opcodes338.opcode338((byte) -104, obj); return;
                case 339: Opcodes339.opcode339(-825384465, obj); return;
                case 340: Opcodes339.opcode340(obj, (byte) -66); return;
                case 341: Opcodes341.opcode341(obj, -511610368); return;
                case 342: Opcodes342.opcode342((byte) 16, obj); return;
                case 343: Opcodes343.opcode343(obj, true); return;
                case 344: Opcodes344.opcode344(false, obj); return;
                case 345: Opcodes132.opcode345(obj, (byte) 97); return;
                case 346: Opcodes260.opcode346((byte) 89, obj); return;
                case 347: Opcodes347.opcode347(obj, false); return;
                case 348: Opcodes348.opcode348(-5566, obj); return;
                case 349: Opcodes349.opcode349(arg - 562, obj); return;
                case 350: Opcodes350.opcode350(46, obj); return;
                case 351: Opcodes351.opcode351(obj, -64); return;
                case 352: Opcodes139.opcode352(obj, (byte) -89); return;
                case 353: Opcodes353.opcode353(obj, 19078); return;
                case 354: Opcodes354.opcode354(obj, false); return;
                case 355: Opcodes355.opcode355(-4619, obj); return;
                case 356: Opcodes356.opcode356(6781, obj); return;
                case 357: Opcodes357.opcode357(obj, false); return;
                case 358: Opcodes358.opcode358(obj, (byte) -66); return;
                case 359: Opcodes95.opcode359(-1, obj); return;
                case 360: Opcodes360.opcode360(56, obj); return;
                case 361: Opcodes361.opcode361(obj, arg ^ 0x231); return;
                case 362: Opcodes274.opcode362(false, obj); return;
                case 363: Opcodes323.opcode363((byte) -11, obj); return;
                case 364: Opcodes364.opcode364(obj, (byte) -111); return;
                case 365: Opcodes43.opcode365(false, obj); return;
                case 366: Opcodes366.opcode366(obj, 2146386065); return;
                case 367: Opcodes367.opcode367(obj, -95); return;
                case 368: Opcodes368.opcode368(56393841, obj); return;
                case 369: Opcodes369.opcode369(obj, 0); return;
                case 370: Opcodes17.opcode370(obj, (byte) 37); return;
                case 371: Opcodes92.opcode371(-122, obj); return;
                case 372: EventDispatcher.setValue(1927925515, obj); return;
                case 373: Opcodes373.opcode373(obj, false); return;
                case 374: Opcodes374.opcode374(20744, obj); return;
                case 375: Opcodes43.opcode375(-27184, obj); return;
                case 376: Opcodes376.opcode376(obj, (byte) -22); return;
                case 377: Opcodes75.opcode377(obj, 10211); return;
                case 378: Opcodes254.opcode378(obj, 119); return;
                case 379: Opcodes379.opcode379(42, obj); return;
                case 380: Opcodes380.opcode380(obj, false); return;
                case 381: Opcodes189.opcode381(obj, (byte) 116); return;
                case 382: Opcodes382.opcode382(obj, (byte) -114); return;
                case 383: Opcodes205.opcode383(1403570739, obj); return;
                case 384: Opcodes384.opcode384(obj, (byte) -110); return;
                case 385: Opcodes385.opcode385(obj, -78); return;
                case 386: Opcodes386.opcode386(96, obj); return;
                case 387: Opcodes1.opcode387(obj, (byte) 27); return;
                case 388: Opcodes388.opcode388(-29701, obj); return;
                case 389: Opcodes251.opcode389(obj, 12173); return;
                case 390: Opcodes390.opcode390(2146386065, obj); return;
                case 391: Opcodes391.opcode391(-82, obj); return;
                case 392: Opcodes392.opcode392(1268156034, obj); return;
                case 393: Opcodes393.opcode393(obj, arg ^ 0xa83262a3); return;
                case 394: Opcodes49.opcode394(-1, obj); return;
                case 395: Opcodes136.opcode395(obj, (byte) -108); return;
                case 396: Opcodes396.opcode396(arg ^ 0x230, obj); return;
                case 397: Opcodes397.opcode397(obj, 2146386065); return;
                case 398: Opcodes398.opcode398(obj, (byte) 38); return;
                case 399: Opcodes399.opcode399(obj, -243); return;
                case 400: Opcodes400.opcode400((byte) 50, obj); return;
                case 401: Opcodes401.opcode401(obj, true); return;
                case 402: Opcodes402.opcode402(obj, true); return;
                case 403: Opcodes357.opcode403(obj, true); return;
                case 404: Opcodes216.opcode404(arg ^ 0x5b2a, obj); return;
                case 405: Opcodes405.opcode405(arg ^ 0x35c8241, obj); return;
                case 406: Opcodes406.opcode406((byte) -85, obj); return;
                case 407: Opcodes407.opcode407(2, obj); return;
                case 408: Opcodes408.opcode408(10830, obj); return;
                case 409: Opcodes374.opcode409((byte) -108, obj); return;
                case 410: Opcodes410.opcode410(14003, obj); return;
                case 411: Opcodes411.opcode411(110, obj); return;
                case 412: Opcodes412.opcode412(obj, arg ^ 0x7731); return;
                case 413: Opcodes238.opcode413(obj, arg ^ 0xffffb0f9); return;
                case 414: Opcodes384.opcode414(true, obj); return;
                case 415: Opcodes2.opcode415(obj, (byte) 43); return;
                case 416: Opcodes416.opcode416((byte) 29, obj); return;
                case 417: Opcodes417.opcode417(obj, (byte) -119); return;
                case 418: Opcodes418.opcode418((byte) 89, obj); return;
                case 419: Opcodes419.opcode419(arg + 27548, obj); return;
                case 420: Opcodes420.opcode420((byte) -103, obj); return;
                case 421: Opcodes147.opcode421((byte) 120, obj); return;
                case 422: Opcodes38.opcode422((byte) 113, obj); return;
                case 423: Opcodes423.opcode423((byte) -35, obj); return;
                case 424: Opcodes424.opcode424(obj, -62); return;
                case 425: Opcodes425.opcode425((byte) 27, obj); return;
                case 426: Opcodes426.opcode426(obj, (byte) -71); return;
                case 427: Opcodes307.opcode427((byte) 92, obj); return;
                case 428: Opcodes428.opcode428(56393841, obj); return;
                case 429: Opcodes429.opcode429(arg ^ 0xfffffd95, obj); return;
                case 430: Opcodes86.opcode430(obj, arg - 660); return;
                case 431: Opcodes59.opcode431(obj, 2); return;
                case 432: ScriptOps2.loadSlot(false, obj); return;
                case 433: Opcodes253.opcode433(true, obj); return;
                case 434: Opcodes434.opcode434(true, obj); return;
                case 435: Opcodes392.opcode435(105, obj); return;
                case 436: Opcodes207.opcode436(obj, -1); return;
                case 437: Opcodes437.opcode437(obj, false); return;
                case 438: Opcodes438.opcode438((byte) 126, obj); return;
                case 439: Opcodes439.opcode439(obj, false); return;
                case 440: Opcodes331.opcode440(obj, 6619); return;
                case 441: Opcodes441.opcode441((byte) -119, obj); return;
                case 442: Opcodes442.opcode442(arg - 447, obj); return;
                case 443: Opcodes443.opcode443((byte) 102, obj); return;
                case 444: Opcodes200.opcode444(obj, (byte) -118); return;
                case 445: Opcodes5.opcode445((byte) 37, obj); return;
                case 446: Opcodes337.opcode446(arg ^ 0x245, obj); return;
                case 447: NodeArrayCopier.copySlot(obj, 981248487); return;
                case 448: Opcodes448.opcode448(true, obj); return;
                case 449: Opcodes449.opcode449(obj, -118); return;
                case 450: Opcodes450.opcode450(obj, (byte) -24); return;
                case 451: Opcodes451.opcode451((byte) -120, obj); return;
                case 452: Opcodes452.opcode452(obj, 0); return;
                case 453: Opcodes453.opcode453(obj, -31); return;
                case 454: Opcodes180.opcode454(obj, (byte) -106); return;
                case 455: Opcodes455.opcode455(obj, (byte) -17); return;
                case 456: Opcodes456.opcode456(obj, arg ^ 0x35c8241); return;
                case 457: Opcodes457.opcode457(obj, true); return;
                case 458: Opcodes354.opcode458((byte) -123, obj); return;
                case 459: Opcodes459.opcode459((byte) 76, obj); return;
                case 460: Opcodes460.opcode460(arg ^ 0xc4f12c4d, obj); return;
                case 461: Opcodes141.opcode461(0, obj); return;
                case 462: Opcodes462.opcode462(obj, -5477); return;
                case 463: Opcodes386.opcode463(-98, obj); return;
                case 464: Opcodes464.opcode464(-67, obj); return;
                case 465: Opcodes465.opcode465((byte) -126, obj); return;
                case 466: Opcodes466.opcode466(obj, (byte) 80); return;
                case 467: Opcodes79.opcode467((byte) 73, obj); return;
                case 468: Opcodes468.opcode468(17012, obj); return;
                case 469: Opcodes469.opcode469(obj, (byte) 119); return;
                case 470: Opcodes93.opcode470(obj, false); return;
                case 471: Opcodes53.opcode471(obj, -1); return;
                case 472: Opcodes52.opcode472((byte) -121, obj); return;
                case 473: Opcodes473.opcode473(obj, (byte) 93); return;
                case 474: Opcodes226.opcode474(obj, (byte) -7); return;
                case 475: Opcodes475.opcode475((byte) -29, obj); return;
                case 476: Opcodes475.opcode476(0, obj); return;
                case 477: Opcodes356.opcode477(obj, (byte) 77); return;
                case 478: Opcodes284.opcode478(obj, -4619); return;
                case 479: Opcodes479.opcode479(true, obj); return;
                case 480: Opcodes480.opcode480((byte) 54, obj); return;
                case 481: Opcodes480.opcode481((byte) 50, obj); return;
                case 482: Opcodes482.opcode482(obj, true); return;
                case 483: Opcodes348.opcode483(obj, (byte) 126); return;
                case 484: Opcodes484.opcode484(obj, -61); return;
                case 485: Opcodes485.opcode485(arg + 56393281, obj); return;
                case 486: Opcodes486.opcode486((byte) -30, obj); return;
                case 487: Opcodes487.opcode487(obj, false); return;
                case 488: Opcodes488.opcode488(false, obj); return;
                case 489: Opcodes489.opcode489(obj, -24718); return;
                case 490: Opcodes490.opcode490(obj, true); return;
                case 491: Opcodes491.opcode491(obj, -1); return;
                case 492: Opcodes492.opcode492(arg + 15823, obj); return;
                case 493: Opcodes23.opcode493(27404, obj); return;
                case 494: Opcodes213.opcode494(obj, (byte) -127); return;
                case 495: Slot.opcode495(-26540, obj); return;
                case 496: Opcodes496.opcode496(obj, 715549955); return;
                case 497: Opcodes497.opcode497(false, obj); return;
                case 498: Opcodes498.opcode498((byte) 110, obj); return;
                case 499: Opcodes151.opcode499(obj, 96); return;
                case 500: Opcodes29.opcode500((byte) 124, obj); return;
                case 501: Opcodes501.opcode501((byte) 16, obj); return;
                case 502: Opcodes95.opcode502(obj, -2); return;
                case 503: Opcodes215.handleWithFlag(arg - 24783, obj, false); return;
                case 504: Opcodes504.opcode504(obj, (byte) 110); return;
                case 505: Opcodes505.opcode505((byte) -54, obj); return;
                case 506: Opcodes171.opcode506(100, obj); return;
                case 507: Opcodes109.opcode507(false, obj); return;
                case 508: Opcodes508.opcode508(-30100, obj); return;
                case 509: Opcodes488.opcode509(-4, obj); return;
                case 510: Opcodes510.opcode510(obj, (byte) -58); return;
                case 511: Opcodes150.opcode511(2146386065, obj); return;
                case 512: Opcodes81.opcode512(arg - 423, obj); return;
                case 513: Opcodes185.opcode513(obj, true); return;
                case 514: Opcodes480.opcode514(-194749993, obj); return;
                case 515: Opcodes515.opcode515(obj, -25367); return;
                case 516: Opcodes516.opcode516(obj, (byte) -97); return;
                case 517: Opcodes517.opcode517((byte) 94, obj); return;
                case 518: Opcodes518.opcode518((byte) -22, obj); return;
                case 519: Opcodes519.opcode519(obj, 0); return;
                case 520: StateManager.fillNames(obj, -194749993); return;
                case 521: Opcodes521.opcode521((byte) -65, obj); return;
                case 522: Opcodes313.opcode522(-114, obj); return;
                case 523: Opcodes125.opcode523(obj, -194749993); return;
                case 524: Opcodes524.opcode524(arg - 2120364284, obj); return;
                case 525: Opcodes239.opcode525(obj, arg - 685); return;
                case 526: Opcodes417.opcode526(obj, arg ^ 0x271); return;
                case 527: Opcodes331.opcode527(obj, 122); return;
                case 528: Opcodes441.opcode528(-1, obj); return;
                case 529: Opcodes529.opcode529(obj, (byte) -53); return;
                case 530: Opcodes530.opcode530(1, obj); return;
                case 531: Opcodes397.opcode531(obj, arg - 687); return;
                case 532: Opcodes7.opcode532(obj, 127); return;
                case 533: Opcodes533.opcode533(obj, arg ^ 0x25d); return;
                case 534: Opcodes534.opcode534(obj, 204); return;
                case 535: Opcodes225.opcode535(118, obj); return;
                case 536: Opcodes536.opcode536(obj, -2); return;
                case 537: Opcodes141.opcode537(obj, arg ^ 0x24c); return;
                case 538: Opcodes538.opcode538(obj, 70); return;
                case 539: Opcodes539.opcode539(981248487, obj); return;
                case 540: Opcodes207.opcode540(arg ^ 0xffffe603, obj); return;
                case 541: Opcodes82.opcode541(1, obj); return;
                case 542: Opcodes542.opcode542(obj, (byte) 119); return;
                case 543: Opcodes180.opcode543(false, obj); return;
                case 544: Opcodes20.opcode544(7, obj); return;
                case 545: StringTable2.applyTransform(obj, (byte) -7); return;
                case 546: ByteReader.opcode546(arg - 12785, obj); return;
                case 547: Opcodes547.opcode547((byte) -103, obj); return;
                case 548: InputBinder.processEvent(47, obj); return;
                case 549: Opcodes549.opcode549(obj, (byte) 111); return;
                case 550: Opcodes489.opcode550(-1, obj); return;
                case 551: Opcodes240.opcode551(56393841, obj); return;
                case 552: Opcodes552.opcode552(15890, obj); return;
                case 553: Opcodes553.opcode553((byte) -103, obj); return;
                case 554: Opcodes554.opcode554(112787682, obj); return;
                case 555: Opcodes555.opcode555((byte) -74, obj); return;
                case 556: Opcodes355.opcode556(obj, 24); return;
                case 557: ComponentHolder.opcode557(obj, 4883); return;
                case 558: Opcodes455.opcode558(obj, -330295781); return;
                case 559: Opcodes559.opcode559(obj, (byte) -11); return;
                case 560: Opcodes560.opcode560(obj, arg - 560); return;
                case 561: Opcodes561.opcode561((byte) -49, obj); return;
                case 562: Opcodes562.opcode562(21389, obj); return;
                case 563: Opcodes561.opcode563((byte) 53, obj); return;
                case 564: Opcodes564.opcode564(obj, (byte) 115); return;
                case 565: Opcodes565.opcode565((byte) -122, obj); return;
                case 566: Opcodes33.handleWithFlag(obj, arg ^ 0x7fef42a1, false); return;
                case 567: Opcodes567.opcode567(obj, 6); return;
                case 568: Opcodes101.opcode568(obj, 56393841); return;
                case 569: Opcodes569.opcode569(obj, true); return;
                case 570: Opcodes570.opcode570(obj, 1); return;
                case 571: Opcodes571.opcode571(obj, (byte) 127); return;
                case 572: Opcodes508.opcode572((byte) -109, obj); return;
                case 573: Opcodes177.opcode573(arg - 233682240, obj); return;
                case 574: Opcodes466.opcode574(obj, arg - 615); return;
                // arg ^ arg is 0 for every arg, so this handler always receives 0, whatever the
                // caller passes.
                case 575: Opcodes575.opcode575(arg ^ arg, obj); return;
                case 576: Opcodes576.opcode576(56393841, obj); return;
                case 577: Opcodes275.opcode577(obj, arg ^ 0x4438); return;
                case 578: Opcodes578.opcode578((byte) -90, obj); return;
                case 579: Opcodes579.opcode579(obj, arg ^ 0xffffc40f); return;
                case 580: Opcodes580.opcode580(false, obj); return;
                case 581: Opcodes61.opcode581(56393841, obj); return;
                case 582: Opcodes582.opcode582(obj, 255); return;
                case 583: Opcodes245.opcode583(obj, 9275); return;
                case 584: Opcodes584.opcode584(obj, (byte) -24); return;
                case 585: Opcodes205.opcode585(obj, (byte) -97); return;
                case 586: Opcodes586.opcode586(obj, (byte) 108); return;
                case 587: Opcodes567.opcode587(obj, true); return;
                case 588: Opcodes588.opcode588(-24953, obj); return;
                case 589: Opcodes589.opcode589(obj, false); return;
                case 590: Opcodes590.opcode590(obj, true); return;
                case 591: Opcodes5.opcode591(obj, arg ^ 0xcecda3df); return;
                case 592: Opcodes561.opcode592((byte) -37, obj); return;
                case 593: Opcodes96.opcode593(obj, (byte) -52); return;
                case 594: Opcodes434.opcode594(obj, -7340); return;
                case 595: Opcodes595.opcode595((byte) -89, obj); return;
                case 596: Opcodes596.opcode596(arg - 26594, obj); return;
                case 597: Opcodes118.opcode597(false, obj); return;
                case 598: Opcodes448.opcode598((byte) -28, obj); return;
                case 599: Opcodes480.opcode599((byte) 123, obj); return;
                case 600: Opcodes600.opcode600(1087607983, obj); return;
                case 601: ObjectAccess.decrementField(obj, 0); return;
                case 602: Opcodes136.opcode602(-2008743785, obj); return;
                case 603: Opcodes329.opcode603(obj, 1); return;
                case 604: Opcodes604.opcode604(obj, arg - 655); return;
                case 605: Opcodes410.opcode605(obj, 56393841); return;
                case 606: Opcodes606.opcode606(arg ^ 0x35c8241, obj); return;
                case 607: Opcodes260.opcode607(obj, (byte) -18); return;
                case 608: Opcodes559.opcode608((byte) 38, obj); return;
                case 609: Opcodes275.opcode609(obj, arg - 610); return;
                case 610: Opcodes82.opcode610(obj, arg - 2089590647); return;
                case 611: Opcodes611.opcode611((byte) 13, obj); return;
                case 612: Opcodes555.opcode612(obj, (byte) 112); return;
                case 613: Opcodes337.opcode613(2146386065, obj); return;
                case 614: Opcodes614.opcode614(-29406, obj); return;
                case 615: Opcodes424.opcode615(obj, 77); return;
                case 616: StreamCodec.processEntry(obj, 21692); return;
                case 617: Opcodes211.opcode617(obj, 63); return;
                case 618: Opcodes343.opcode618(obj, 2146386065); return;
                case 619: Opcodes78.opcode619(obj, arg - 657); return;
                case 620: Opcodes117.opcode620(false, obj); return;
                case 621: Opcodes621.opcode621(-1, obj); return;
                case 622: ScriptOps.pushValue((byte) 103, obj); return;
                case 623: ObjectAccess.storeFlag(obj, 56393841); return;
                case 624: Opcodes624.opcode624((byte) 82, obj); return;
                case 625: Opcodes517.opcode625(1, obj); return;
                case 626: Opcodes480.opcode626(false, obj); return;
                case 627: Opcodes373.opcode627(obj, 2146386065); return;
                case 628: Opcodes628.opcode628(obj, (byte) 110); return;
                case 629: Opcodes79.opcode629((byte) 82, obj); return;
                case 630: Opcodes29.opcode630(obj, 87); return;
                case 631: Opcodes631.opcode631(obj, (byte) 117); return;
                case 632: Opcodes632.opcode632(false, obj); return;
                case 633: Opcodes590.opcode633(-1825823769, obj); return;
                case 634: Opcodes634.opcode634(obj, false); return;
                case 635: Opcodes329.opcode635(obj, (byte) -49); return;
                case 636: Opcodes66.opcode636((byte) 88, obj); return;
                case 637: Opcodes118.opcode637(56393841, obj); return;
                case 638: Opcodes30.opcode638((byte) -1, obj); return;
                case 639: Opcodes639.opcode639(true, obj); return;
                case 640: Opcodes640.opcode640(68, obj); return;
                case 641: Opcodes171.opcode641(arg - 604, obj); return;
                case 642: Opcodes642.opcode642(0, obj); return;
                case 643: Opcodes7.opcode643(arg - 9283, obj); return;
                case 644: Opcodes644.opcode644(obj, (byte) 89); return;
                case 645: Opcodes347.opcode645((byte) 12, obj); return;
                case 646: Opcodes646.opcode646(obj, (byte) -86); return;
                case 647: Opcodes449.opcode647(obj, arg + 3536); return;
                case 648: Opcodes648.opcode648(obj, -20302); return;
                case 649: Opcodes187.opcode649(obj, arg ^ 0x585e); return;
                case 650: Opcodes650.opcode650(obj, (byte) -32); return;
                case 651: Opcodes651.opcode651(-73, obj); return;
                case 652: Opcodes23.opcode652(obj, (byte) -114); return;
                case 653: Opcodes653.opcode653(1, obj); return;
                case 654: Opcodes401.opcode654(obj, (byte) 51); return;
                case 655: Opcodes457.opcode655(obj, arg ^ 0xf344284f); return;
                case 656: Opcodes656.opcode656((byte) -115, obj); return;
                case 657: Opcodes521.opcode657(obj, 981248487); return;
                case 658: Opcodes658.opcode658(obj, 96); return;
                case 659: Opcodes659.opcode659(obj, false); return;
                case 660: Opcodes648.opcode660((byte) 23, obj); return;
                case 661: Opcodes661.opcode661(2146386065, obj); return;
                case 662: Opcodes176.opcode662(obj, true); return;
                case 663: Opcodes15.opcode663(obj, (byte) 81); return;
                case 664: Opcodes117.opcode664((byte) 111, obj); return;
                case 665: Opcodes135.opcode665(-825384465, obj); return;
                case 666: Opcodes138.opcode666(obj, (byte) 121); return;
                case 667: Opcodes667.opcode667((byte) 15, obj); return;
                case 668: Opcodes382.opcode668(-68, obj); return;
                case 669: Opcodes669.opcode669(obj, arg - 678); return;
                case 670: Opcodes263.opcode670(obj, false); return;
                case 671: Opcodes671.opcode671(obj, 119); return;
                case 672: Opcodes672.opcode672((byte) 105, obj); return;
                case 673: Opcodes673.opcode673(obj, -93); return;
                case 674: Opcodes468.opcode674((byte) 50, obj); return;
                case 675: Opcodes396.opcode675(obj, false); return;
                case 676: Opcodes15.opcode676(obj, (byte) 102); return;
                case 677: Opcodes127.opcode677(-85, obj); return;
                case 678: Opcodes678.opcode678((byte) 79, obj); return;
                case 679: Opcodes173.opcode679(obj, 56393841); return;
                case 680: Opcodes181.opcode680((byte) 121, obj); return;
                case 681: Opcodes681.opcode681(obj, arg - 665); return;
                case 682: Opcodes14.opcode682(56393841, obj); return;
                case 683: Opcodes410.opcode683(obj, -92); return;
                case 684: Opcodes208.opcode684(-24842, obj); return;
                case 685: Opcodes538.opcode685(true, obj); return;
                case 686: StreamCodec.readRecord((byte) -128, obj); return;
                case 687: HandlerFactory.opcode687(122, obj); return;
                case 688: Opcodes688.opcode688(obj, 0); return;
                case 689: Opcodes68.opcode689(obj, arg ^ 0x257); return;
                case 690: Opcodes122.opcode690(obj, (byte) 108); return;
                case 691: Opcodes203.opcode691(obj, arg ^ 0xfffffdf1); return;
                case 692: Opcodes347.opcode692((byte) 74, obj); return;
                case 693: Opcodes693.opcode693(obj, -55); return;
                case 694: Opcodes208.opcode694((byte) -111, obj); return;
                case 695: Opcodes695.opcode695(43, obj); return;
                case 696: Opcodes501.opcode696(obj, -49); return;
                case 697: Opcodes697.opcode697(arg + 3135, obj); return;
                case 698: Opcodes437.opcode698(obj, true); return;
                case 699: Opcodes699.opcode699(obj, -115); return;
                case 700: Opcodes163.opcode700(obj, -111); return;
                case 701: Opcodes284.opcode701(true, obj); return;
                case 702: Opcodes33.handleWithFlag(obj, 2146386065, true); return;
                case 703: Opcodes253.opcode703(-27290, obj); return;
                case 704: Opcodes358.opcode704(arg + 2146385505, obj); return;
                case 705: Opcodes286.opcode705(obj, -1); return;
                case 706: Opcodes400.opcode706(false, obj); return;
                case 707: Opcodes707.opcode707((byte) 52, obj); return;
                case 708: Opcodes604.opcode708(0, obj); return;
                case 709: Opcodes709.opcode709(arg ^ 0x7fef42a1, obj); return;
                case 710: Opcodes688.opcode710(obj, (byte) 124); return;
                case 711: Opcodes456.opcode711((byte) 13, obj); return;
                case 712: Opcodes712.opcode712(2146386065, obj); return;
                case 713: Opcodes713.opcode713(obj, (byte) 113); return;
                case 714: Opcodes714.opcode714(obj, 79); return;
                case 715: Opcodes571.opcode715(obj, arg - 436); return;
                case 716: Opcodes716.opcode716(obj, -85); return;
                case 717: ScriptOpcodes.popValue(obj, (byte) -84); return;
                case 718: Opcodes437.opcode718(false, obj); return;
                case 719: Opcodes54.opcode719((byte) -110, obj); return;
                case 720: Opcodes720.opcode720(false, obj); return;
                case 721: Opcodes721.opcode721(obj, 0); return;
                case 722: Opcodes722.opcode722((byte) -86, obj); return;
                case 723: Opcodes723.opcode723(obj, (byte) 112); return;
                case 724: Opcodes724.opcode724(obj, (byte) 85); return;
                case 725: Opcodes725.opcode725(117, obj); return;
                case 726: Opcodes726.opcode726(obj, arg - 559); return;
                case 727: Opcodes407.opcode727(obj, (byte) -121); return;
                case 728: Opcodes311.opcode728(obj, arg - 507); return;
                case 729: Opcodes20.opcode729(10, obj); return;
                case 730: Opcodes393.opcode730(obj, (byte) 104); return;
                case 731: Opcodes731.opcode731(obj, -1348223593); return;
                case 732: Opcodes151.opcode732(obj, -54); return;
                case 733: Opcodes0.opcode733(true, obj); return;
                case 734: Opcodes11.opcode734(1835, obj); return;
                case 735: Opcodes245.opcode735(obj, 9907); return;
                case 736: Opcodes656.opcode736((byte) 43, obj); return;
                case 737: Opcodes737.opcode737(obj, 50); return;
                case 738: Opcodes595.opcode738(1150640177, obj); return;
                case 739: Opcodes739.opcode739(obj, 2146386065); return;
                case 740: Opcodes740.opcode740(obj, -83); return;
                case 741: Opcodes180.opcode741(obj, false); return;
                case 742: Opcodes604.opcode742(obj, (byte) -103); return;
                case 743: Opcodes743.opcode743(obj, false); return;
                case 744: Opcodes744.opcode744(arg ^ 0x3cde, obj); return;
                case 745: Opcodes373.opcode745(obj, (byte) 56); return;
                case 746: Opcodes16.opcode746((byte) 113, obj); return;
                case 747: Opcodes747.opcode747(0, obj); return;
                case 748: Opcodes748.opcode748(-1048588559, obj); return;
                case 749: Opcodes21.opcode749(2146386065, obj); return;
                case 750: Opcodes750.opcode750(56393841, obj); return;
                case 751: Opcodes480.opcode751(-94, obj); return;
                case 752: Opcodes752.opcode752((byte) 69, obj); return;
                case 753: Opcodes753.opcode753(true, obj); return;
                case 754: Opcodes386.opcode754(-68, obj); return;
                case 755: Opcodes755.opcode755(obj, (byte) -120); return;
                case 756: Opcodes490.opcode756(obj, 4179); return;
                case 757: Opcodes757.opcode757(0, obj); return;
                case 758: Opcodes16.opcode758(obj, false); return;
                case 759: Opcodes275.opcode759(obj, -108); return;
                case 760: Opcodes760.opcode760(obj, (byte) 126); return;
                case 761: Opcodes761.opcode761(-194749993, obj); return;
                case 762: Opcodes33.opcode762(obj, 56393841); return;
                case 763: Opcodes763.opcode763(obj, (byte) 100); return;
                case 764: Opcodes11.opcode764(obj, 125); return;
                case 765: Opcodes765.opcode765(-1, obj); return;
                case 766: Opcodes743.opcode766((byte) -128, obj); return;
                case 767: Opcodes110.opcode767(obj, (byte) -40); return;
                case 768: Opcodes768.opcode768(arg - 503, obj); return;
                case 769: Slot.opcode769(obj, 255); return;
                case 770: Opcodes770.opcode770(true, obj); return;
                case 771: Opcodes213.opcode771(obj, true); return;
                case 772: Opcodes468.opcode772(obj, (byte) -94); return;
                case 773: Opcodes183.opcode773((byte) 124, obj); return;
                case 774: Opcodes774.opcode774(97, obj); return;
                case 775: Opcodes571.opcode775(2146386065, obj); return;
                case 776: Opcodes124.opcode776(true, obj); return;
                case 777: Opcodes388.opcode777(obj, 107); return;
                case 778: Opcodes778.opcode778(obj, 2146386065); return;
                case 779: Opcodes138.opcode779(obj, -115); return;
                case 780: Opcodes780.opcode780((byte) -108, obj); return;
                case 781: Opcodes584.opcode781(obj, false); return;
                case 782: Opcodes782.opcode782(obj, (byte) 80); return;
                case 783: Opcodes124.opcode783(obj, true); return;
                case 784: Opcodes784.opcode784(obj, true); return;
                case 785: Opcodes785.opcode785(arg + 2146385505, obj); return;
                case 786: Opcodes786.opcode786(obj, 20676); return;
                case 787: Opcodes10.opcode787(obj, false); return;
                case 788: Opcodes194.opcode788(obj, -893070885); return;
                case 789: Slot.opcode789(obj, (byte) 69); return;
                case 790: Opcodes790.opcode790(120, obj); return;
                case 791: Opcodes791.opcode791((byte) 99, obj); return;
                case 792: Opcodes792.opcode792(obj, (byte) 125); return;
                case 793: Opcodes793.opcode793((byte) 97, obj); return;
                case 794: Opcodes215.handleWithFlag(-24223, obj, true); return;
                case 795: Opcodes795.opcode795(56393841, obj); return;
                case 796: Opcodes796.opcode796((byte) -96, obj); return;
                case 797: Opcodes326.opcode797(obj, true); return;
                case 798: Opcodes798.opcode798(obj, 0); return;
                case 799: Opcodes799.opcode799(true, obj); return;
                case 800: Opcodes505.opcode800(obj, (byte) 23); return;
                case 801: Opcodes482.opcode801(arg ^ 0xffff834d, obj); return;
                case 802: Opcodes802.opcode802((byte) -97, obj); return;
                case 803: Opcodes803.opcode803(obj, arg - 539); return;
                case 804: Opcodes804.opcode804((byte) 10, obj); return;
                case 805: Opcodes805.opcode805((byte) -108, obj); return;
                case 806: Opcodes806.opcode806((byte) 120, obj); return;
                case 807: Opcodes584.opcode807(obj, (byte) -107); return;
                case 808: Opcodes539.opcode808(obj, -25291); return;
                case 809: Opcodes809.opcode809(24759, obj); return;
                case 810: Opcodes9.opcode810(obj, -28); return;
                case 811: Opcodes81.opcode811(obj, 115); return;
                case 812: Opcodes584.opcode812(obj, 101); return;
                case 813: Opcodes88.opcode813((byte) 122, obj); return;
                case 814: Opcodes806.opcode814(-47, obj); return;
                case 815: Opcodes815.opcode815(255, obj); return;
                case 816: Opcodes201.opcode816(obj, 675812008); return;
                case 817: Opcodes33.opcode817(obj, 56393841); return;
                case 818: Opcodes257.opcode818((byte) -78, obj); return;
                case 819: Opcodes819.opcode819(false, obj); return;
                case 820: Opcodes190.opcode820(677, obj); return;
                case 821: Opcodes809.opcode821((byte) 122, obj); return;
                case 822: Opcodes29.opcode822(obj, 120); return;
                case 823: Opcodes823.opcode823(121, obj); return;
                case 824: Opcodes824.opcode824(obj, (byte) 6); return;
                case 825: Opcodes117.opcode825(obj, 125); return;
                case 826: Opcodes388.opcode826(5264, obj); return;
                case 827: Opcodes54.opcode827(obj, (byte) -5); return;
                case 828: Opcodes828.opcode828((byte) 122, obj); return;
                case 829: Opcodes793.opcode829(obj, 111); return;
                case 830: Opcodes725.opcode830(obj, 0); return;
                case 831: Opcodes576.opcode831(obj, true); return;
                case 832: Opcodes832.opcode832(obj, (byte) 120); return;
                case 833: Opcodes189.opcode833(-124, obj); return;
                case 834: Opcodes834.opcode834((byte) 93, obj); return;
                case 835: Opcodes81.opcode835(obj, -109); return;
                case 836: StateHelper.applyState(obj, 3111); return;
                case 837: Opcodes342.opcode837(-1, obj); return;
                case 838: Opcodes90.opcode838((byte) 118, obj); return;
                case 839: Opcodes839.opcode839(obj, 1); return;
                case 840: Opcodes840.opcode840(121, obj); return;
                case 841: Opcodes146.opcode841(obj, (byte) -3); return;
                case 842: Opcodes842.opcode842(obj, -67); return;
                case 843: Opcodes843.opcode843(true, obj); return;
                case 844: Opcodes59.opcode844((byte) 100, obj); return;
                case 845: Opcodes65.opcode845((byte) -27, obj); return;
                case 846: Opcodes113.opcode846(obj, 28252); return;
                case 847: Opcodes847.opcode847(-2, obj); return;
                case 848: Opcodes552.opcode848(arg - 1236525631, obj); return;
                case 849: Opcodes139.opcode849(obj, 0); return;
                case 850: Opcodes181.opcode850(arg ^ 0x35c8241, obj); return;
                case 851: Opcodes851.opcode851(-90, obj); return;
                case 852: Opcodes802.opcode852(false, obj); return;
                case 853: Opcodes119.opcode853(-11340, obj); return;
                case 854: Opcodes713.opcode854(true, obj); return;
                case 855: Opcodes475.opcode855(obj, 29120); return;
                case 856: Opcodes856.opcode856(obj, arg + 2146385505); return;
                case 857: Opcodes790.opcode857(obj, (byte) -51); return;
                case 858: Opcodes485.opcode858(obj, (byte) 114); return;
                case 859: Opcodes380.opcode859(56393841, obj); return;
                case 860: Opcodes137.opcode860(obj, 2146386065); return;
                case 861: Opcodes861.opcode861((byte) -76, obj); return;
                case 862: Opcodes570.opcode862(32745, obj); return;
                case 863: Opcodes50.opcode863((byte) -46, obj); return;
                case 864: Opcodes722.opcode864(obj, 122); return;
                case 865: Opcodes865.opcode865(obj, (byte) -121); return;
                case 866: Opcodes866.opcode866(obj, true); return;
                case 867: Opcodes867.opcode867(arg ^ 0xffffb7a1, obj); return;
                case 868: Opcodes868.opcode868(true, obj); return;
                case 869: Opcodes176.opcode869(obj, -1); return;
                case 870: Opcodes497.opcode870(obj, 81); return;
                case 871: Opcodes856.opcode871(obj, -15037); return;
                case 872: Opcodes17.opcode872(obj, (byte) -101); return;
                case 873: Opcodes122.opcode873(obj, (byte) 65); return;
                case 874: Opcodes496.opcode874(obj, true); return;
                case 875: Opcodes318.opcode875(obj, 26155); return;
                case 876: Opcodes411.opcode876(-113, obj); return;
                case 877: Opcodes504.opcode877((byte) 84, obj); return;
                case 878: Opcodes442.opcode878((byte) 123, obj); return;
                case 879: Opcodes879.opcode879(1, obj); return;
                case 880: Opcodes95.opcode880((byte) -112, obj); return;
                case 881: Opcodes881.opcode881(2146386065, obj); return;
                case 882: Opcodes882.opcode882(22710, obj); return;
                case 883: Opcodes485.opcode883((byte) -2, obj); return;
                case 884: Opcodes884.opcode884((byte) 16, obj); return;
                case 885: StateHelper.writeFlag(obj, 113); return;
                case 886: Opcodes492.opcode886((byte) 28, obj); return;
                case 887: Opcodes887.opcode887(obj, -73); return;
                case 888: Opcodes251.opcode888(obj, -194749993); return;
                case 889: Opcodes107.opcode889(obj, 2146386065); return;
                case 890: Opcodes890.opcode890(obj, (byte) -125); return;
                case 891: Opcodes80.opcode891(-85, obj); return;
                case 892: Opcodes462.opcode892(obj, -67); return;
                case 893: Opcodes893.opcode893(obj, 13708); return;
                case 894: Opcodes42.opcode894(obj, (byte) -123); return;
                case 895: Opcodes895.opcode895(obj, 2146386065); return;
                case 896: Opcodes896.opcode896(obj, (byte) -72); return;
                case 897: Opcodes897.opcode897(obj, (byte) 92); return;
                case 898: Opcodes898.opcode898(2146386065, obj); return;
                case 899: Opcodes815.opcode899(-194749993, obj); return;
                case 900: Opcodes349.opcode900(obj, arg - 647); return;
                case 901: Opcodes901.opcode901((byte) 92, obj); return;
                case 902: Opcodes902.opcode902(true, obj); return;
                case 903: Opcodes590.opcode903(obj, (byte) -77); return;
                case 904: Opcodes904.opcode904(102, obj); return;
                case 905: Opcodes374.opcode905(-71, obj); return;
                case 906: Opcodes646.opcode906(obj, false); return;
                case 907: Opcodes907.opcode907(obj, arg - 561); return;
                case 908: Opcodes851.opcode908(obj, 23105); return;
                case 909: HandlerFactory.opcode909(obj, (byte) 7); return;
                case 910: Opcodes150.opcode910((byte) -104, obj); return;
                case 911: Opcodes380.opcode911((byte) -30, obj); return;
                case 912: Opcodes155.opcode912(83226832, obj); return;
                case 913: Opcodes913.opcode913(obj, (byte) 80); return;
                case 914: Opcodes747.opcode914(arg + 56393281, obj); return;
                case 915: Opcodes915.opcode915(obj, 65); return;
                case 916: Opcodes916.opcode916(2128771819, obj); return;
                case 917: Opcodes206.opcode917(obj, 56393841); return;
                case 918: Opcodes139.opcode918(arg ^ 0xffff9bc9, obj); return;
                case 919: Opcodes919.opcode919(obj, (byte) -57); return;
                case 920: Opcodes193.opcode920(arg ^ 0x7d1bbde, obj); return;
                case 921: Opcodes921.opcode921((byte) -118, obj); return;
                case 922: Opcodes922.opcode922(-122, obj); return;
                case 923: Opcodes479.opcode923(obj, (byte) -124); return;
                case 924: Opcodes924.opcode924(obj, 19); return;
                case 925: Opcodes200.opcode925(obj, true); return;
                // Runs the local five-value pop. It passes true, so the pop always happens for
                // this opcode.
                case 926: advance(obj, true); return;
                case 927: Opcodes774.opcode927(obj, 122); return;
                case 928: Opcodes928.opcode928(obj, (byte) 116); return;
                case 929: Opcodes451.opcode929(obj, -105); return;
                case 930: Opcodes930.opcode930((byte) 125, obj); return;
                case 931: Opcodes286.opcode931(2146386065, obj); return;
                case 932: Opcodes644.opcode932(arg ^ 0xffffbeba, obj); return;
                case 933: Opcodes366.opcode933(74, obj); return;
                case 934: Opcodes750.opcode934(obj, (byte) 110); return;
                case 935: Opcodes119.opcode935(obj, (byte) 77); return;
                case 936: Opcodes743.opcode936(obj, -32020); return;
                case 937: Opcodes937.opcode937((byte) -104, obj); return;
                case 938: Opcodes260.opcode938(obj, -4123); return;
                case 939: Opcodes939.opcode939(obj, (byte) 124); return;
                case 940: Opcodes940.opcode940(obj, 53); return;
                case 941: Opcodes726.opcode941(obj, -126); return;
                case 942: Opcodes942.opcode942(obj, 68); return;
                case 943: Opcodes798.opcode943(false, obj); return;
                case 944: Opcodes398.opcode944(arg + 2146385505, obj); return;
                case 945: Opcodes380.opcode945(obj, arg - 1781156333); return;
                case 946: Opcodes68.opcode946((byte) -79, obj); return;
                case 947: Opcodes65.opcode947(obj, 87); return;
                case 948: Opcodes560.opcode948(obj, -84); return;
                // Any opcode below 0 or above 948 ends up here. The plain RuntimeException is
                // caught just below and wrapped with the arguments, so callers see a wrapped error
                // rather than this bare one.
                default: throw new RuntimeException();
            }
        } catch (RuntimeException ex) {
            // The error text marks whether the state and the holder were present and includes the
            // arg value. The opcode itself is not included.
            throw ErrorWrap.wrap(ex,
                messages[4]
                + ((obj != null) ? messages[0] : messages[2]) + ','
                + ((holder != null) ? messages[0] : messages[2]) + ','
                + arg + ')');
        }
    }

    /**
     * Runs a script on the state: each of its instructions in turn through the
     * one-instruction dispatch above.
     */
    static final void dispatch(Object script, int check, Object state) {
        // The script must be a ComponentHolder whose instructions field holds an Object[], or the
        // cast throws. An empty array runs nothing. The check argument is never read.
        Object[] code = (Object[]) ((ComponentHolder) script).instructions;
        // One holder is reused for the whole run, and its instruction is replaced on every step. A
        // handler that kept a reference to the holder would later see a different instruction, not
        // its own.
        Object holder = new ComponentHolder();
        // Instructions run strictly in array order, one at a time. There is no jump or early stop
        // here, so the only way to end the run early is an exception. When an exception is thrown,
        // the instructions after it do not run, and the state keeps every change made so far.
        for (int i = 0; i < code.length; i++) {
            ((ComponentHolder) holder).instruction = code[i];
            // Always passes 560 as arg. The arg-derived values in the switch, such as 103 for
            // opcode 10 and 0 for opcode 14, follow from this number.
            dispatch(state, holder, 560);
        }
    }

    /**
     * A script state as the handlers read it: the int stack (NodeData.intValues)
     * and the string stack (ObjectSlots.slots), with their pointers in one
     * object (CounterHolder.position, BaseTask.stringPointer; both encoded).
     */
    static final Object newState(int size) {
        // The same ObjectSlots object serves as the NodeData and Descriptor that clearSlot and
        // advance cast to, so a state made here works with those helpers.
        ObjectSlots state = new ObjectSlots();
        Slot pointers = new Slot();
        // Both stacks get the same capacity. A size of 0 gives empty arrays, so the first push or
        // read fails with an index error.
        state.intValues = new int[size];
        state.slots = new Object[size];
        // counters and payload point to one Slot object, so a handler that moves a pointer through
        // either field is seen through the other.
        state.counters = pointers;
        state.payload = pointers;
        return state;
    }

    /**
     * A script from its bytes: an unsigned short count, then each instruction's
     * opcode as an unsigned short (stored in Buffer2.opcode as dispatch reads it).
     */
    static final Object decodeScript(ByteReader stream) {
        // The count is read first and fixes the array size, so a count of 0 gives an empty script
        // that runs nothing. The argument 26 is passed to every readUnsignedShort call in this
        // method.
        Object[] code = new Object[stream.readUnsignedShort(26)];
        for (int i = 0; i < code.length; i++) {
            // Each instruction gets its own Buffer2, so changing one instruction's opcode does not
            // affect any other.
            Buffer2 instruction = new Buffer2();
            // Stores the raw value times -1984690347; dispatch multiplies it by -352338435 to get
            // the raw value back. For example, raw 948 is stored as 948 × -1984690347 and
            // dispatched to case 948. Any code that writes opcode must use the same multiplier, or
            // its instructions will reach the wrong case.
            instruction.opcode = stream.readUnsignedShort(26) * -1984690347;
            code[i] = instruction;
        }
        ComponentHolder script = new ComponentHolder();
        script.instructions = code;
        // The result is a ComponentHolder whose instructions array is ready for the script loop.
        // Nothing from the stream is read after the last opcode.
        return script;
    }

    // other names of the script run: with the script's group, and for an entry's script
    static final void dispatch(Object script, Object group, int check, Object state) {
        // The group and check arguments are ignored, so the result is identical to running the
        // script alone.
        dispatch(script, check, state);
    }

    static final void dispatch(boolean flag, Object script, boolean first, boolean second, Object entry) {
        // The three boolean flags are ignored, and the fixed 29128 is passed as the check, which
        // the script loop never reads. The entry object becomes the state the handlers work on.
        dispatch(script, 29128, entry);
    }

    // other names of the definition decoder: one opcode of a definition stream into its record
    static final void dispatch(boolean flag, ByteReader stream, int opcode, Object record) {
        // Only the stream, the record and the opcode are passed on, together with the fixed value
        // 1. The flag is ignored.
        OpcodeDispatcher.applyOpcode(stream, 1, record, opcode);
    }

    static final void dispatch(Object record, int opcode, ByteReader stream, byte check) {
        // Behaves the same as the overload above. The check byte is ignored.
        OpcodeDispatcher.applyOpcode(stream, 1, record, opcode);
    }

    /**
     * Sets bit 15 (value 32768) in every element of the object's flags array, but only when the
     * guard argument is exactly -28369. The OR leaves every other bit alone, so 5 becomes 32773,
     * and an element that already has the bit stays the same; a second call therefore changes
     * nothing.
     */
    static final void markFlags(Object obj, int unused) {
        try {
            adjustCount++;
            // Any guard value other than -28369 returns here, after the counter has been raised
            // but before the object is touched.
            if (unused != -28369) return;
            // A null flags array is skipped with no error, and a zero-length array passes through
            // the loop unchanged. The object must be a ByteBuffer2, or the cast throws and the
            // error is wrapped.
            if (null != ((ByteBuffer2) obj).flags) {
                // The array length is read again through the field on every pass, so the loop
                // works on whatever array the field holds at each step.
                for (int i = 0; i < ((int[]) ((ByteBuffer2) obj).flags).length; i++) {
                    ((int[]) ((ByteBuffer2) obj).flags)[i] |= 32768;
                }
                if (obj == null) return;
                if ((obj.getClass() == Chain.class) || (obj.getClass() == Slot.class)) {
                    markFlags(null, -28369);
                }
            }
        } catch (RuntimeException ex) {
            // The error text marks whether the object was present and includes the guard value.
            throw ErrorWrap.wrap(ex,
                messages[7]
                + ((obj != null) ? messages[0] : messages[2]) + ','
                + unused + ')');
        }
    }

    /**
     * Converts the string to a char array. Only an array of exactly one character is changed, by
     * XOR with 85; arrays of any other length, including empty ones, are returned as they are.
     */
    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            // Changes the new array only, since toCharArray returns a fresh copy, so the string
            // passed in is left as it was.
            result[0] ^= 85;
        }
        return result;
    }
}
