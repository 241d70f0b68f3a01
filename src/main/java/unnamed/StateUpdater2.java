/*
 * Provides two static sweeps over a target object that is read through many types at once.
 * releaseSlots runs a four-phase scrambling loop over target's int buffer, rewriting each entry
 * and writing a matching output value while the stored count and seed move along. flushEntries
 * walks target's single entry, its slots array, its marker and its entries table, releasing,
 * signalling or clearing items that pass ready and completion checks or fall in a timing window.
 * Each sweep raises its own counter, enterCount or exitCount. Both can clear one of the shared
 * states built at class load when the code argument differs from a fixed value.
 */
package unnamed;

class StateUpdater2 extends ReadPosition {
    int pendingCount;
    static Object primaryState;
    static int enterCount;
    static int cycles;
    static boolean active;
    static int exitCount;
    static Object secondaryState;
    /**
     * target must act as Model, Animation and Mesh at once: its data object is read as Descriptor,
     * Position and RunCounter, and its buffer and output as int arrays.
     */
    static final void releaseSlots(Object target, int code) {
        int[] consts = Tables.values;
        try {

                enterCount++;
                Descriptor descriptor = (Descriptor) ((Model) target).data;
                // Position.x is lowered by 276331415 first, and the new x times 110393377 is added
                // to the seed; both live on the same data object, so the seed sees the updated x.
                descriptor.seed = descriptor.seed + (((Position) ((Model) target).data).x -= 276331415) * 110393377;
                // Any code other than consts[378] also clears the shared secondaryState; the loop
                // below runs either way.
                if (code != consts[378]) {
                    secondaryState = null;
                }
                // ~consts[167] is -consts[167] - 1, so for consts[167] of -257 the loop covers
                // indexes 0 to 255, and the buffer and output arrays must be at least that long.
                for (int index = 0; index < ~consts[167]; index++) {
                    int value = ((int[])((Animation)target).buffer)[index];
                    // the running count is scrambled differently for each of the four index phases
                    if (-1 == ~(2 & index)) {
                        // The tests reduce to index & 2 == 0 and index & 1 == 0. Java keeps only
                        // the low five bits of a shift distance, so index % 4 of 0, 1, 2 and 3
                        // apply a << 13, a >>> 6, a << 2 and a >>> 16, each XORed with a, where a
                        // is the stored count times 143745107; the result is multiplied by
                        // -1933319205 before it is stored.
                        if (-1 == ~(1 & index))
                            ((RunCounter)((Model)target).data).count = -1933319205 * (143745107 * ((RunCounter)((Model)target).data).count << -1539173683 ^ ((RunCounter)((Model)target).data).count * 143745107);
                        else
                            ((RunCounter)((Model)target).data).count = (((RunCounter)((Model)target).data).count * 143745107 ^ 143745107 * ((RunCounter)((Model)target).data).count >>> -730274234) * -1933319205;
                    } else {
                        if ((index & 1) != 0)
                            ((RunCounter)((Model)target).data).count = -1933319205 * (143745107 * ((RunCounter)((Model)target).data).count >>> 840244656 ^ 143745107 * ((RunCounter)((Model)target).data).count);
                        else
                            ((RunCounter)((Model)target).data).count = (143745107 * ((RunCounter)((Model)target).data).count ^ ((RunCounter)((Model)target).data).count * 143745107 << -1998776414) * -1933319205;
                    }
                    ((RunCounter)((Model)target).data).count += ((int[])((Animation)target).buffer)[(consts[173] + index & consts[38])] * -1933319205;
                    // value was read before this index changed. The count then takes in the buffer
                    // entry at (consts[173] + index) & consts[38]. mixed is the count times
                    // 143745107, plus buffer[(value & consts[379]) >> 2], plus the seed times
                    // 503053497, since the minus of a negation is addition. The new seed is value
                    // plus buffer[(mixed & 0x3fc1f) >> 10], times 1765624201, because the two
                    // shifts reduce to 8 and 2.
                    int mixed;
                    ((int[])((Animation)target).buffer)[index] = mixed = ((RunCounter)((Model)target).data).count * 143745107 + (((int[])((Animation)target).buffer)[(value & consts[379]) >> 505954274] - (-(((Descriptor)((Model)target).data).seed * 503053497)));
                    ((int[])((Mesh)target).output)[index] = 503053497 * (((Descriptor)((Model)target).data).seed = (value + ((int[])((Animation)target).buffer)[(mixed & 0x3fc1f) >> -1926147640 >> 602987874]) * 1765624201);
                }

        } catch (RuntimeException ex) {
            // messages[1] or messages[2] stands for a null or non-null target, and the chars from
            // consts[3] and consts[4] surround code.
            throw ErrorWrapper.wrap(ex, messages[3] + (target != null ? messages[2] : messages[1]) + (char) consts[3] + code + (char) consts[4]);
        }
    }

    // XORs every char with the low six bits of the key
    static String decodeString(String in) {
        String key = "";

        char[] data = new char[in.length()];
        int i = data.length - 1;
        while (i >= 0) {
            final char c1 = key.charAt(i % key.length());
            final int k = 0x3F & (int) c1;
            data[i] = (char) ((int) in.charAt(i) ^ k);
            i--;
        }
        return new String(data);
    }
    /**
     * Used only for the exception text of releaseSlots and flushEntries.
     */
    private static final String[] messages = new String[]{toStringInterned(toXorChars(decodeString(""))), toStringInterned(toXorChars(decodeString(""))), toStringInterned(toXorChars(decodeString(""))), toStringInterned(toXorChars(decodeString("")))};

    static {
        active = false;


        // Created once when the class is initialised; releaseSlots may later clear secondaryState,
        // and flushEntries may clear primaryState.
        primaryState = BufferFactory.create(new Model(), 5, true, 43);
        secondaryState = CacheFactory.create(-107, 667, new Animation());
    }

    public StateUpdater2() {
    }
    private static char[] toXorChars(String in) {
        char[] data = in.toCharArray();

        // Only one-char strings get this extra XOR with 54, which runs before the position-0 XOR
        // with 114 in toStringInterned.
        if (data.length == 1) {
            int index = 0;
            int versionXor = 54;
            data[index] = (char) ((int) data[index] ^ versionXor);
        }
        return data;
    }

    // applies a rolling five-value XOR key and interns the result
    private static String toStringInterned(char[] in) {
        int length = in.length;
        char[] chars = in;

        // The caller's array is overwritten in place and the same array backs the returned String.
        for (int i = 0; length > i; i++) {
            char[] out = chars;
            int pos = i;
            char ch = chars[i];
            switch (i % 5) {
                case 0:
                    out[pos] = (char) ((int) ch ^ 114);
                    break;
                case 1:
                    out[pos] = (char) ((int) ch ^ 44);
                    break;
                case 2:
                    out[pos] = (char) ((int) ch ^ 37);
                    break;
                case 3:
                    out[pos] = (char) ((int) ch ^ 113);
                    break;
                default:
                    out[pos] = (char) ((int) ch ^ 54);
            }
        }

        return new String(chars).intern();
    }

    /**
     * Each stage reads target through a different type, so target must be usable as every type it
     * is cast to below.
     */
    static final void flushEntries(int code, Object target) {
        int[] consts = Tables.values;
        try {

            exitCount++;
            Object entry = ((EntryHolder) target).entry;
            // The entry is handled only when its consts[168] flag is set and the ready and
            // completion checks pass; closing happens whether or not the component was enabled.
            if (FlagCheck.test(entry, consts[168]) && ReadyCheck.check(1, entry, consts[122]) && CompletionCheck.isComplete(consts[123], entry)) {
                if (((Component)((ConfigState)target).component).enabled) {
                    Dispatcher.dispatch(true, ValueMapper.map(consts[223], Resolver.resolve(consts[0], target)), false, false, entry);
                    ((Component)((ConfigState)target).component).enabled = FlagCheck.test(entry, code + 638444303);
                }
                EntryCloser.close((byte)consts[98], entry);
            }

            // ~length < ~slot is the same as slot < length, so every index of the slots array is
            // visited.
            for (int slot = 0; ~((Object[])((RenderSurface)target).slots).length < ~slot; slot++) {
                // A slot is skipped when its seed times 776609613 is -1.
                if (~(776609613 * ((Descriptor)((Animation)((Object[])((RenderSurface)target).slots)[slot]).buffer).seed) != 0) {
                    Object slotData = ((Model)((Object[])((RenderSurface)target).slots)[slot]).data;
                    if (TypeCheck.matches(slotData, (byte)4)) {
                        Object definition = DefinitionLookup.find(Definitions.table, 0, 776609613 * ((Descriptor)((Animation)((Object[])((RenderSurface)target).slots)[slot]).buffer).seed);
                        Object flagData = FlagReader.read(consts[380], slotData);
                        if (((RenderSettings)((Model)definition).data).visible) {
                            // The timing window here and below uses values from target's own
                            // holder, not the slot's: remaining above zero, the tick at or past
                            // the deadline, and elapsed below the tick.
                            if (consts[158] == ~(((Position)((Flags)flagData).flags).x * -159273833)) {
                                if (((CountHolder)((Slot)target).holder).remaining * -66985991 > 0 && -1914381015 * GameClock.tick >= ((DeadlineHolder)((Slot)target).holder).deadline * -638444405 && 35668153 * ((Timer)((Slot)target).holder).elapsed < GameClock.tick * -1914381015) {
                                    // Release and the fixed seed write end this slot's turn, so
                                    // the general check below is not reached for it.
                                    Releaser.release(-1, slotData, 0);
                                    ((Descriptor)((Animation)((Object[])((RenderSurface)target).slots)[slot]).buffer).seed = -293613957;
                                    continue;
                                }
                            } else if (consts[11] == ~(((Position)((Flags)flagData).flags).x * -159273833) && 0 < ((CountHolder)((Slot)target).holder).remaining * -66985991 && -638444405 * ((DeadlineHolder)((Slot)target).holder).deadline <= GameClock.tick * -1914381015 && ~(((Timer)((Slot)target).holder).elapsed * 35668153) > ~(GameClock.tick * -1914381015)) {
                                // the slot is left untouched in this case
                                continue;
                            }
                        }
                    }

                    // Reached on a failed type check, an invisible definition, a closed window in
                    // either flag case, or any other flag value.
                    if (ReadyCheck.check(1, slotData, consts[122]) && CompletionCheck.isComplete(consts[123], slotData)) {
                        Releaser.release(-1, slotData, 0);
                        ((Descriptor)((Animation)((Object[])((RenderSurface)target).slots)[slot]).buffer).seed = -293613957;
                    }
                }
            }

            // Any code other than -638444405 clears the shared primaryState before the marker
            // stage.
            if (code != -638444405) {
                primaryState = null;
            }

            Object marker = ((MarkerA)target).value;
            if (FlagCheck.test(marker, consts[24])) {
                Object markerFlags = FlagReader.read(consts[380], marker);
                boolean handled = false;
                // A flag x of 3, times -159273833, drops target's samples and releases the marker
                // only while the same timing window is open.
                if (-159273833 * ((Position)((Flags)markerFlags).flags).x == 3) {
                    if (~(((CountHolder)((Slot)target).holder).remaining * -66985991) < -1 && ~(-1914381015 * GameClock.tick) <= ~(-638444405 * ((DeadlineHolder)((Slot)target).holder).deadline) && ~(GameClock.tick * -1914381015) < ~(35668153 * ((Timer)((Slot)target).holder).elapsed)) {
                        ((NodeData)target).samples = null;
                        Releaser.release(-1, marker, 0);
                        handled = true;
                    }
                } else if (consts[11] == ~(((Position)((Flags)markerFlags).flags).x * -159273833)) {
                    // The same window decides between signalling with 1 and consts[314], which
                    // counts as handled, and signalling with 0 and consts[169], after which the
                    // marker may still be released below.
                    if (-1 > ~(((CountHolder)((Slot)target).holder).remaining * -66985991) && ~(((DeadlineHolder)((Slot)target).holder).deadline * -638444405) >= ~(GameClock.tick * -1914381015) && ~(((Timer)((Slot)target).holder).elapsed * 35668153) > ~(-1914381015 * GameClock.tick)) {
                        Notifier.signal(marker, 1, consts[314]);
                        handled = true;
                    } else
                        Notifier.signal(marker, 0, consts[169]);
                }

                // handled keeps a marker that was already released or signalled with 1 out of the
                // general release.
                if (!handled && ReadyCheck.check(1, marker, consts[122]) && CompletionCheck.isComplete(consts[123], marker)) {
                    ((NodeData)target).samples = null;
                    Releaser.release(-1, marker, 0);
                }
            }

            // getClass() comparisons match only these exact classes, not subclasses; the InUseMap
            // case also needs its descriptor to equal the boxed Integer 1.
            if (target != null && (target.getClass() == Model.class || target.getClass() == InUseMap.class && ((IntArrayHolder)target).descriptor.equals(1)))
                Selection.current = null;

            // While an element's priority times -1581894961 is positive, the stored value only
            // drops by -230452177. Only at zero or below can a ready and complete element be
            // removed, so one pass never both lowers and removes the same element.
            for (int index = 0; ~((Object[])((ObjectTable)target).entries).length < ~index; index++) {
                Object element = ((Object[])((ObjectTable)target).entries)[index];
                if (element != null) {
                    if (0 < -1581894961 * ((StateTracker)((Animation)element).buffer).priority)
                        ((StateTracker)((Animation)element).buffer).priority -= -230452177;
                    else if (ReadyCheck.check(1, element, consts[122]) && CompletionCheck.isComplete(consts[123], element))
                        ((Object[])((ObjectTable)target).entries)[index] = null;
                }
            }

        } catch (RuntimeException ex) {
            // messages[0] opens the text, followed by code, the char from consts[3], a null or
            // non-null marker for target, and the char from consts[4].
            throw ErrorWrapper.wrap(ex, messages[0] + code + (char) consts[3] + (target != null ? messages[2] : messages[1]) + (char) consts[4]);
        }
    }

}
