/*
 * Fills solid ellipses and circles into Scanlines.rows, one horizontal span per row through
 * RowFill.fill, drawing only inside the Clip* bounds. drawSpans picks one of four paths. An
 * ellipse wholly inside the bounds goes to EllipseFill.draw, and any other ellipse uses an
 * incremental midpoint walk with per-row clamping. Circles use an odd-number midpoint walk,
 * unclamped when wholly inside and clamped otherwise. The class also holds static counters,
 * objects built in the static initializer, and a flag test on a component definition.
 */
package unnamed;

class SpanRenderer extends MarkerB {

    static Object loader;
    static Object bufferA;
    static int initCount;
    static Object bufferC;
    static Object bufferD;
    static Object bufferB;
    private static final String[] messages;
    Object cachedBuffer;
    /**
     * isFlagSet increments this only on calls where n is 0.
     */
    static int checkCount;
    static int seed;
    /**
     * drawSpans increments this on every call, before any drawing.
     */
    static int drawCount;

    // Fills an ellipse (a circle when both radii match) clipped to the current raster bounds.
    static final void drawSpans(int x, int y, int radiusY, int radiusX, int color, byte salt) {
        // The parameter order puts radiusY before radiusX, and circles (equal radii) read only
        // radiusX. Any RuntimeException, including a row index outside Scanlines.rows, is rethrown
        // through ErrorWrapper.wrap with the arguments appended.
        final int[] values = Constants.values;
        try {
            drawCount++;
            final int col = values[261] / ((values[189] - salt) / values[163]);
            // When the box x±radiusX, y±radiusY lies inside the bounds, EllipseFill.draw takes
            // over; note that its argument order differs from this method's.
            if (radiusX != radiusY) {
                if (x - radiusX >= ClipMinX.value * -1978643915 && x + radiusX <= ClipMaxX.value * 1800119751
                        && y - radiusY >= ClipMinY.depth * -1851519891 && y + radiusY <= ClipMaxY.value * -1181188951) {
                    EllipseFill.draw((byte) values[158], radiusX, color, y, radiusY, x);
                    return;
                }
                // Midpoint walk in which dy starts at radiusY and falls to 0, while dx grows for
                // each row as far as the two error terms allow. Java masks int shift counts to
                // five bits, so these shifts are by 1 or 2, giving the doubled and quadrupled
                // squares the names describe.
                int dx = 0;
                int dy = radiusY;
                int rx2 = radiusX * radiusX;
                int ry2 = radiusY * radiusY;
                int twoRy2 = ry2 << 1624895617;
                int twoRx2 = rx2 << -2115491679;
                int twoRy = radiusY << -1623043967;
                int errA = rx2 * (1 - twoRy) + twoRy2;
                int errB = ry2 - twoRx2 * (-1 + twoRy);
                int fourRx2 = rx2 << -1482085246;
                int fourRy2 = ry2 << -249921726;
                int stepA = (3 + (dx << -635420031)) * twoRy2;
                int stepB = ((dy << -1386928767) + values[75]) * twoRx2;
                int stepC = fourRy2 * (1 + dx);
                // The centre row is drawn up front, and only when y lies inside the vertical
                // bounds.
                if (y >= ClipMinY.depth * -1851519891 && y <= ClipMaxY.value * -1181188951) {
                    int right = MathUtil.clamp(ClipMinX.value * -1978643915, radiusX + x, ClipMaxX.value * 1800119751, 1);
                    int left = MathUtil.clamp(ClipMinX.value * -1978643915, -radiusX + x, ClipMaxX.value * 1800119751, 1);
                    RowFill.fill(Scanlines.rows[y], right, values[403], color, left);
                }
                int stepD = fourRx2 * (-1 + dy);
                while (dy > 0) {
                    // Widen while errA stays negative, then by at most one more step if errB is
                    // negative. Example with radiusX 2 and radiusY 1: errA = 4·(1−2)+2 = −2 and
                    // errB = 1−8 = −7. This loop lifts dx to 1 (errA 4, errB −3), the errB test
                    // lifts it to 2, and dy then drops to 0.
                    while (errA < 0) {
                        errA += stepA;
                        errB += stepC;
                        stepA += fourRy2;
                        stepC += fourRy2;
                        dx++;
                    }
                    if (errB < 0) {
                        errB += stepC;
                        errA += stepA;
                        stepA += fourRy2;
                        dx++;
                        stepC += fourRy2;
                    }
                    errB += -stepB;
                    errA += -stepD;
                    stepD -= fourRx2;
                    stepB -= fourRx2;
                    --dy;
                    // After dy drops, rows y−dy and y+dy share the span x±dx. At dy 0 both are row
                    // y, so the centre row is filled again.
                    final int top = y + -dy;
                    final int bottom = y + dy;
                    // A pair is skipped only when both rows fall outside the vertical bounds;
                    // otherwise each row is checked on its own below.
                    if (bottom < ClipMinY.depth * -1851519891 || ClipMaxY.value * -1181188951 < top) {
                        continue;
                    }
                    final int right = MathUtil.clamp(ClipMinX.value * -1978643915, x + dx, ClipMaxX.value * 1800119751, 1);
                    final int left = MathUtil.clamp(ClipMinX.value * -1978643915, -dx + x, ClipMaxX.value * 1800119751, 1);
                    if (ClipMinY.depth * -1851519891 <= top) {
                        RowFill.fill(Scanlines.rows[top], right, values[5], color, left);
                    }
                    if (bottom > ClipMaxY.value * -1181188951) {
                        continue;
                    }
                    RowFill.fill(Scanlines.rows[bottom], right, values[403], color, left);
                }
                return;
            }
            // Equal radii: when the circle's box lies inside the bounds, rows are indexed and
            // filled with no clamping.
            if (x - radiusX >= ClipMinX.value * -1978643915 && radiusX + x <= ClipMaxX.value * 1800119751
                    && -radiusX + y >= ClipMinY.depth * -1851519891 && ClipMaxY.value * -1181188951 >= y + radiusX) {
                // err starts at −radius and adds 1, 3, 5 and so on, so before any dy step it
                // equals dx² − radius. When it reaches zero, dy steps in and err drops by 2·dy.
                // Example with radius 3: dx 1 fills rows y±1 with x±3. At dx 2, err becomes 1, so
                // dy becomes 2, err becomes −3, and rows y±2 get x±2. The loop then stops because
                // dx equals dy.
                int dx = 0;
                int dy = radiusX;
                int err = -radiusX;
                int odd = -1;
                RowFill.fill(Scanlines.rows[y], radiusX + x, values[128], color, x - radiusX);
                while (dx < dy) {
                    odd += 2;
                    ++dx;
                    err += odd;
                    if (err >= 0) {
                        --dy;
                        err -= dy << 212186145;
                        final int[] below = Scanlines.rows[dy + y];
                        final int[] above = Scanlines.rows[-dy + y];
                        final int right = x + dx;
                        final int left = -dx + x;
                        // The dy rows get the span x±dx, and the dx rows below get x±dy, covering
                        // the mirrored octants.
                        RowFill.fill(below, right, values[161], color, left);
                        RowFill.fill(above, right, values[365], color, left);
                    }
                    final int right = x + dy;
                    final int left = x - dy;
                    final int[] below = Scanlines.rows[y - -dx];
                    final int[] above = Scanlines.rows[-dx + y];
                    RowFill.fill(below, right, values[204], color, left);
                    RowFill.fill(above, right, values[96], color, left);
                }
                return;
            }
            // Circle that crosses the bounds: the same walk runs, but every span is clamped
            // horizontally and each row is drawn only if it lies inside the vertical bounds.
            int dx = 0;
            int dy = radiusX;
            int err = -radiusX;
            int odd = -1;
            final int right = MathUtil.clamp(ClipMinX.value * -1978643915, x - -radiusX, ClipMaxX.value * 1800119751, 1);
            final int left = MathUtil.clamp(ClipMinX.value * -1978643915, -radiusX + x, ClipMaxX.value * 1800119751, 1);
            if (y >= ClipMinY.depth * -1851519891 && y <= ClipMaxY.value * -1181188951) {
                RowFill.fill(Scanlines.rows[y], right, values[441], color, left);
            }
            while (dx < dy) {
                odd += 2;
                err += odd;
                // Here dy steps in only when err is above zero, and the y±dy rows use dx before it
                // is incremented.
                if (err > 0) {
                    --dy;
                    err -= dy << -822977663;
                    final int top = y - dy;
                    final int bottom = dy + y;
                    if (ClipMinY.depth * -1851519891 <= bottom && top <= ClipMaxY.value * -1181188951) {
                        final int spanRight = MathUtil.clamp(ClipMinX.value * -1978643915, x - -dx, ClipMaxX.value * 1800119751, 1);
                        final int spanLeft = MathUtil.clamp(ClipMinX.value * -1978643915, -dx + x, ClipMaxX.value * 1800119751, 1);
                        if (bottom <= ClipMaxY.value * -1181188951) {
                            RowFill.fill(Scanlines.rows[bottom], spanRight, values[85], color, spanLeft);
                        }
                        if (top >= ClipMinY.depth * -1851519891) {
                            RowFill.fill(Scanlines.rows[top], spanRight, values[212], color, spanLeft);
                        }
                    }
                }
                ++dx;
                final int top = y - dx;
                final int bottom = y + dx;
                if (bottom < ClipMinY.depth * -1851519891 || ClipMaxY.value * -1181188951 < top) {
                    continue;
                }
                final int spanRight = MathUtil.clamp(ClipMinX.value * -1978643915, dy + x, ClipMaxX.value * 1800119751, 1);
                final int spanLeft = MathUtil.clamp(ClipMinX.value * -1978643915, -dy + x, ClipMaxX.value * 1800119751, 1);
                if (ClipMaxY.value * -1181188951 >= bottom) {
                    RowFill.fill(Scanlines.rows[bottom], spanRight, values[337], color, spanLeft);
                }
                if (ClipMinY.depth * -1851519891 > top) {
                    continue;
                }
                RowFill.fill(Scanlines.rows[top], spanRight, values[187], color, spanLeft);
            }
            return;
        }
        catch (RuntimeException ex2) {
            throw ErrorWrapper.wrap(ex2, SpanRenderer.messages[3] + x + (char)values[3] + y + (char)values[3] + radiusY + (char)values[3] + radiusX + (char)values[3] + color + (char)values[3] + salt + (char)values[4]);
        }
    }

    /**
     * Returns false for any nonzero n without counting. For n equal to 0, it increments checkCount
     * and reads the definition's flags. The multiplier is odd, so the tested lowest bit of the
     * product equals the lowest bit of flags itself.
     */
    static final boolean isFlagSet(int n, final Object o) {
        try {
            if (0 != n) {
                return false;
            }
            ++SpanRenderer.checkCount;
            return (0x1 & -93563995 * ((FlagDefinition)((ComponentHolder)o).definition).flags) != 0x0;
        }
        catch (RuntimeException ex2) {
            throw ErrorWrapper.wrap(ex2, SpanRenderer.messages[0] + n + ',' + ((o != null) ? SpanRenderer.messages[2] : SpanRenderer.messages[1]) + ')');
        }
    }

    public SpanRenderer() {
    }

    static {
        // Builds the message table, resets initCount, sets seed, and creates bufferA, bufferC,
        // bufferB and loader through their factories.
        messages = new String[] { xorToString(toXorChars(xorString(""))), xorToString(toXorChars(xorString(""))), xorToString(toXorChars(xorString(""))), xorToString(toXorChars(xorString(""))) };
        SpanRenderer.initCount = 0;
        bufferA = ResourceFactory.create(-100, 654, new ByteBuffer2());
        loader = ComponentFactory.create(new ComponentHolder(), 0x62, SpanRenderer.xorToString(SpanRenderer.toXorChars("")), SpanRenderer.xorToString(SpanRenderer.toXorChars("")));
        SpanRenderer.seed = -667723175;
        bufferC = ResourceFactory.create(-91, 405, new ByteBuffer2());
        bufferB = ResourceFactory.create(-121, 494, new ByteBuffer2());
    }

    /**
     * Only a one-char input is altered, by a single fixed XOR; any other input comes back as its
     * plain char array.
     */
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= 'r';
        }
        return charArray;
    }

    /**
     * XORs each char in place with a key picked by i % 5, so the key repeats every five
     * characters, then interns the result.
     */
    private static String xorToString(final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final int n = i % 5;
            array[i] ^= (char)((n != 0) ? ((n != 1) ? ((n != 2) ? ((n != 3) ? 114 : 32) : 1) : 7) : 70);
        }
        return new String(array).intern();
    }

    /**
     * Because & binds tighter than ^, each char is XORed with only the low six bits of its key
     * char; the loop fills the array from the last char down.
     */
    static String xorString(final String s) {
        final String s2 = "";
        final char[] value;
        final char[] array = value = new char[s.length()];
        for (int n = value.length - 1; n >= 0; --n) {
            array[n] = (char)(s.charAt(n) ^ 0x3F & s2.charAt(n % s2.length()));
        }
        return new String(array);
    }
}
