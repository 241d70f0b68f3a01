/*
 * Stateless bit tests on an int flags word and a second int, of which only the 0x37 bits are ever
 * read. Simple predicates each test one mask. Compound ones such as needsPlainInit, needsInit and
 * needsSafe combine them, so callers may invoke them in any order. hasFlag800, isEnumLike,
 * isMarked and hasFlag800Strict all test the same 0x800 bit.
 */
package unnamed;

final class FlagTests {
    static final boolean hasFlag180(int flags, int other) {
        return (flags & 0x180) != 0;
    }

    static final boolean alwaysFalse(int flags, int other) {
        return false;
    }

    static final boolean needsInit(int flags, int other) {
        // The non-short-circuit | binds tighter than ||, so the 0x10000 and 0x220/0x18 tests are
        // joined first. For example, flags 0x220 returns true here, while 0x200 alone fails both
        // tests.
        if ((flags & 0x10000) != 0 | hasFlag220Or18(flags, other) || needsSpecialInit(flags, other)) {
            return true;
        }
        // Falls back to needsPlainInit only when none of the 0x37 bits are set in other.
        return (other & 0x37) == 0 && needsPlainInit(flags, other);
    }

    static final boolean hasFlag800(int flags, int other) {
        return (flags & 0x800) != 0;
    }

    static final boolean hasFlagC580(int flags, int other) {
        return (flags & 0xC580) != 0;
    }

    static final boolean hasSyntheticMask(int flags, int other) {
        return (flags & 0x800) != 0 && (other & 0x37) != 0;
    }

    static final boolean falseAndFlag800(int flags, int other) {
        // alwaysFalse makes this false for every input.
        return alwaysFalse(flags, other) & hasFlag800(flags, other);
    }

    static final boolean hasFlag220Or18(int flags, int other) {
        // Requires both 0x200 and 0x20 together, or either of 0x10 and 0x8.
        return (flags & 0x220) == 0x220 | (flags & 0x18) != 0;
    }

    static final boolean isEnumLike(int flags, int other) {
        return (flags & 0x800) != 0;
    }

    static final boolean needsWrap(int flags, int other) {
        return hasFlag84080(flags, other) || needsPlainInit(flags, other);
    }

    static final boolean needsAccess(int flags, int other) {
        return alwaysFalse(flags, other) || falseAndFlag800(flags, other);
    }

    static final boolean isMarked(int flags, int other) {
        return (flags & 0x800) != 0;
    }

    static final boolean hasFlag20(int flags, int other) {
        return (flags & 0x20) != 0;
    }

    private static final boolean hasFlag10000(int flags, int other) {
        return (flags & 0x10000) != 0;
    }

    static final boolean needsLink(int flags, int other) {
        if ((flags & 0x70000) != 0 | hasFlag34(flags, other)) {
            return true;
        }
        return needsSafe(flags, other);
    }

    static final boolean hasFlag37(int flags, int other) {
        return (flags & 0x37) != 0;
    }

    static final boolean needsPlainInit(int flags, int other) {
        // Every true result requires the 0x800 bit; without it the other masks are never
        // consulted.
        if (!isMarked(flags, other)) {
            return false;
        }
        if ((flags & 0xB000) != 0 | hasFlag84080(flags, other) | hasFlag100100(flags, other)) {
            return true;
        }
        // For example, flags 0x810 with other 0 returns true through the 0x10 bit, but other 0x01
        // makes it false.
        return (other & 0x37) == 0 & (hasFlag220Or18(flags, other) | hasFlag10000(flags, other));
    }

    static final boolean needsCopy(int flags, int other) {
        if ((flags & 0x800) != 0 | hasFlag8000(flags, other)) {
            return true;
        }
        return needsPlainInit(flags, other);
    }

    static final boolean hasFlag22(int flags, int other) {
        return (flags & 0x22) != 0;
    }

    static final boolean hasFlag100100(int flags, int other) {
        return (flags & 0x100100) != 0;
    }

    static final boolean needsResolve(int flags, int other) {
        if ((flags & 0x70000) != 0 | hasFlag21(flags, other)) {
            return true;
        }
        return needsSafe(flags, other);
    }

    static final boolean flag10AndEnumLike(int flags, int other) {
        return hasFlag10(flags, other) & isEnumLike(flags, other);
    }

    static final boolean needsCheck(int flags, int other) {
        if ((flags & 0x70000) != 0 | hasFlag22(flags, other)) {
            return true;
        }
        // Through needsSafe, flags 0x801 returns true even though 0x01 lies outside 0x22.
        return needsSafe(flags, other);
    }

    static final boolean needsSpecialInit(int flags, int other) {
        // True only when one of the first three masks matches and hasSyntheticMask also holds.
        return ((flags & 0x2000) != 0 | hasFlag220Or18(flags, other) | hasFlag10000(flags, other))
                & hasSyntheticMask(flags, other);
    }

    static final boolean hasFlag400(int flags, int other) {
        return (flags & 0x400) != 0;
    }

    static final boolean hasFlag10(int flags, int other) {
        return (flags & 0x10) != 0;
    }

    static final boolean hasFlag21(int flags, int other) {
        return (flags & 0x21) != 0;
    }

    static final boolean needsFull(int flags, int other) {
        // With | binding tighter than ||, the 0x60000 and 0x10 tests are evaluated together before
        // needsPlainInit.
        return (flags & 0x60000) != 0 | hasFlag10(flags, other) || needsPlainInit(flags, other)
                || flag10AndEnumLike(flags, other);
    }

    static final boolean needsSafe(int flags, int other) {
        // The three masks together cover exactly 0x37, so this is true when flags has 0x800 and
        // any bit of 0x37.
        return (hasFlag21(flags, other) | hasFlag22(flags, other) | hasFlag34(flags, other))
                & hasFlag800Strict(flags, other);
    }

    static final boolean hasFlag84080(int flags, int other) {
        return (flags & 0x84080) != 0;
    }

    static final boolean needsCompat(int flags, int other) {
        return (flags & 0x40000) != 0 | hasFlag100100(flags, other) || needsPlainInit(flags, other);
    }

    static final boolean hasFlag34(int flags, int other) {
        return (flags & 0x34) != 0;
    }

    static final boolean hasFlag8000(int flags, int other) {
        return (flags & 0x8000) != 0;
    }

    static final boolean hasFlag800Strict(int flags, int other) {
        return (flags & 0x800) != 0;
    }
}
