/*
 * Tests bits of an int flag word, mostly ignoring the second argument; only isAnimated, isMasked,
 * isBound and the methods built on them also test the second word against 0x37 (55). Several tests
 * share bit 2048 (isOpaque, isHidden, isDisabled, isRemote), and the composite tests join
 * single-bit tests with | and &, which evaluate both sides.
 */
package unnamed;

final class ModifierFlags {



    /**
     * True when bit 8 or 16 is set, or when bits 32 and 512 are both set; 544 qualifies but 512
     * alone does not.
     */
    static final boolean isWrapped(int flags, int qualifier) {
        return ((flags & 24) != 0 | (flags & 544) == 544);
    }

    static final boolean isOpaque(int entityId, int qualifier) {
        return (entityId & 2048) != 0;
    }

    static final boolean isSelected(int i, int i0) {
        if ((i & 32) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isFocusable(int i, int i0) {
        if ((i & 34) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isStatic(int i, int i0) {
        if ((i & 52) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always false, so isPseudoLocked and isSealed are always false too.
     */
    static boolean isNeverSet(int pressKey, int mouseModifiers) {
        return false;
    }

    static final boolean isLit(int i, int i0) {
        // Mask 458752 covers bits 65536, 131072 and 262144; isTextured and isFixed use the same
        // mask.
        if ((i & 458752) != 0 || isTransparent(i, i0) || isGrounded(i, i0)) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isTextured(int i, int i0) {
        if ((i & 458752) != 0 || isFocusable(i, i0) || isGrounded(i, i0)) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isGrounded(int i, int i0) {
        // The three masks together cover 55 (bits 1, 2, 4, 16 and 32), so this is true when any of
        // those bits and bit 2048 are both set; for example 2049 gives true and 1 gives false.
        return ((isTransparent(i, i0) | isFocusable(i, i0) | isStatic(i, i0)) & isHidden(i, i0));
    }

    static final boolean isTransparent(int i, int i0) {
        if ((i & 33) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isHidden(int i, int i0) {
        if ((i & 2048) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isCollidable(int i, int i0) {
        if ((i & 50560) != 0) {
            return true;
        } else {
            return false;
        }
    }

    private static final boolean isRaised(int i, int i0) {
        if ((i & 65536) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isPinned(int i, int i0) {
        // True only when bits 16 and 2048 are both set.
        return (isDynamic(i, i0) & isOpaque(i, i0));
    }

    static final boolean isDynamic(int i, int i0) {
        if ((i & 16) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isLocked(int i, int i0) {
        if ((i & 256) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isDisabled(int i, int i0) {
        if ((i & 2048) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isPseudoLocked(int i, int i0) {
        return (isNeverSet(i, i0) & isDisabled(i, i0));
    }

    static final boolean isHeavy(int i, int i0) {
        // isAnimated already needs bit 2048, so this reduces to bit 2048 or bit 32768 being set.
        if (((i & 2048) != 0 | isAlternate(i, i0)) || isAnimated(i, i0)) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isAlternate(int i, int i0) {
        if ((i & 0x8000) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isAnimated(int i, int i0) {
        // False whenever bit 2048 is clear; otherwise true for any of bits 4096, 32768, 128,
        // 16384, 524288 or 256, or, when the second word has none of the 55 bits, for bit 8192,
        // bit 65536 or the isWrapped pattern. For example 2048|8192 gives false with a second word
        // of 1 and true with 0.
        if (isRemote(i, i0)) {
            if (((i & 36864) != 0 | isFrozen(i, i0) | isLocked(i, i0)) || ((i0 & 55) == 0 & ((i & 8192) != 0 | isWrapped(i, i0) | isRaised(i, i0)))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    static final boolean isRemote(int i, int i0) {
        if ((i & 2048) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isFrozen(int i, int i0) {
        if ((i & 0x84080) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isFixed(int i, int i0) {
        if ((i & 458752) != 0 || isStatic(i, i0) || isGrounded(i, i0)) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isMasked(int i, int i0) {
        boolean i1;
        // Chooses by the second word: with any of its 55 bits set the isTransient test applies,
        // otherwise isAnimated; bit 65536 or the isWrapped pattern makes the result true either
        // way.
        if ((i0 & 0x37) != 0) {
            i1 = isTransient(i, i0);
        } else {
            i1 = isAnimated(i, i0);
        }

        return (((i & 65536) != 0 | isWrapped(i, i0)) | i1);
    }

    static final boolean isTransient(int i, int i0) {
        // isBound needs bit 2048 and a second word with some of the 55 bits set, so this mirrors
        // isAnimated's second branch with that condition reversed.
        return (isBound(i, i0) & (((i & 8192) != 0) | isWrapped(i, i0) | isRaised(i, i0)));
    }

    static final boolean isBordered(int i, int i0) {
        if ((((i & 262144) != 0) | isLocked(i, i0)) || isAnimated(i, i0)) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isSolid(int i, int i0) {
        // Mask 393216 covers bits 131072 and 262144; isPinned implies isDynamic, so bit 16 alone
        // already gives true.
        if ((((i & 393216) != 0) | isDynamic(i, i0)) || isPinned(i, i0)) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isSoft(int i, int i0) {
        if ((i & 1024) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isTargeted(int i, int i0) {
        if (isFrozen(i, i0) || isAnimated(i, i0)) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isSealed(int i, int i0) {
        if (isNeverSet(i, i0) || isPseudoLocked(i, i0)) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isBound(int i, int i0) {
        if ((i & 2048) != 0 && (i0 & 0x37) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isFlipped(int i, int i0) {
        if ((i & 384) != 0) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isInteractive(int i, int i0) {
        if ((i & 55) != 0) {
            return true;
        } else {
            return false;
        }
    }

}
