/*
 * Holds one palette-indexed image trimmed to its visible bounds inside a larger canvas, with
 * offsetX, offsetY, rightPad and bottomPad giving the empty margin on each side. The static
 * loaders fetch bytes from DataHolder or ArchiveLoader and hand them to decodeFrames, which reads
 * sizes and palette from the end of the data and pixel blocks from the start. All frames from one
 * decode share one palette array. The instance methods reshape the pixel array and the optional
 * alpha array in step (flip, rotate, pad, outline, diagonal edge), keeping the full canvas size
 * except that rotate swaps its sides, or export the frame as ARGB.
 */
package unnamed;

final class SpriteFrame {

    int bottomPad;
    /**
     * One palette index per pixel, row-major, width * height long.
     */
    byte[] pixels;
    /**
     * RGB entries. Entry 0 stays 0 and reads as transparent, and decodeFrames turns any other
     * decoded 0 into 1. The array is shared by every frame of a decode until addPaletteColor or
     * outline appends to this frame's copy.
     */
    int[] palette;
    int height;
    int width;
    int offsetY;
    int rightPad;
    int offsetX;
    /**
     * Per-pixel alpha parallel to pixels, or null when the frame is fully opaque.
     */
    byte[] alpha;

    /**
     * Paints the trimmed image into an ARGB array the size of the full canvas; the margins stay 0,
     * which is fully transparent.
     */
    final int[] getPixels() {
        int fullWidth = getFullWidth();
        int[] argb = new int[fullWidth * getFullHeight()];
        if (alpha != null) {
            for (int i = 0; i < height; i++) {
                int dst = (i + offsetY) * fullWidth + offsetX;
                int src = i * width;
                for (int x = 0; x < width; x++) {
                    // Shifting the alpha byte left by 24 drops its sign extension, so a stored
                    // 0xff becomes alpha 255 over the palette RGB.
                    argb[dst++] = (alpha[src] << 24) | palette[pixels[src] & 0xff];
                    src++;
                }
            }
        } else {
            for (int i = 0; i < height; i++) {
                int dst = (i + offsetY) * fullWidth + offsetX;
                int src = i * width;
                for (int x = 0; x < width; x++) {
                    int color = palette[pixels[src++] & 0xff];
                    // Without alpha, palette value 0 is transparent and every other colour is made
                    // fully opaque.
                    if (color != 0) {
                        argb[dst++] = color | 0xff000000;
                    } else {
                        argb[dst++] = 0;
                    }
                }
            }
        }
        return argb;
    }

    final int getFullHeight() {
        return height + offsetY + bottomPad;
    }

    /**
     * Adds the deltas to every channel of palette entries from index 1, clamped to 0..255, and
     * skips entries equal to 1 or 0xff00ff. For example, 0x80C0FF tinted by (100, -50, 10) gives
     * 228, 142 and 265, clamped to 255, so 0xE48EFF. Frames sharing the palette all change.
     */
    final void tint(int r, int g, int b) {
        for (int i = 1; i < palette.length;i++) {
            if (palette[i] != 1 && palette[i] != 0xff00ff) {
                int r2 = (palette[i] >> 16 & 0xff) + r;
                int g2 = (palette[i] >> 8 & 0xff) + g;
                int b2 = (palette[i] >> 0 & 0xff) + b;
                if (r2 < 0) {
                    r2 = 0;
                } else if (r2 > 255) {
                    r2 = 255;
                }
                if (g2 < 0) {
                    g2 = 0;
                } else if (g2 > 255) {
                    g2 = 255;
                }
                if (b2 < 0) {
                    b2 = 0;
                } else if (b2 > 255) {
                    b2 = 255;
                }
                palette[i] = r2 << 16 | g2 << 8 | b2;
            }
        }
    }

    /**
     * Mirrors each row in place, swapping from both ends inward; an odd width swaps its middle
     * pixel with itself. Swapping the left and right margins afterwards keeps the image mirrored
     * within the canvas.
     */
    final void flipHorizontal() {
        byte[] pixels = this.pixels;
        if (alpha == null) {
            for (int y = height - 1; y >= 0; y--) {
                int start = y * width;
                int end = (y + 1) * width;
                while (start < end) {
                    byte b = pixels[start];
                    start++;
                    end--;
                    pixels[start - 1] = pixels[end];
                    pixels[end] = b;
                }
            }
        } else {
            byte[] alpha = this.alpha;
            for (int y = height - 1; y >= 0; y--) {
                int start = y * width;
                int end = (y + 1) * width;
                while (start < end) {
                    byte pixel = pixels[start];
                    byte alphaPixel = alpha[start];
                    start++;
                    end--;
                    pixels[start - 1] = pixels[end];
                    alpha[start - 1] = alpha[end];
                    pixels[end] = pixel;
                    alpha[end] = alphaPixel;
                }
            }
        }
        int tmp = offsetX;
        offsetX = rightPad;
        rightPad = tmp;
    }

    /**
     * Expands the image to the full canvas so the margins become real pixels. New pixels get index
     * 0 and alpha 0, and all four margins drop to 0. Returns at once when there are no margins.
     */
    final void normalizeSize() {
        int fullWidth = getFullWidth();
        int fullHeight = getFullHeight();
        if (width == fullWidth && height == fullHeight) {
            return;
        }
        byte[] pixels = new byte[fullWidth * fullHeight];
        if (alpha != null) {
            byte[] alpha = new byte[fullWidth * fullHeight];
            for (int i = 0; i < height; i++) {
                int src = i * width;
                int dst = (i + offsetY) * fullWidth + offsetX;
                for (int x = 0; x < width;x++) {
                    pixels[dst] = this.pixels[src];
                    alpha[dst++] = this.alpha[src++];
                }
            }
            this.alpha = alpha;
        } else {
            for (int i = 0; i < height; i++) {
                int src = i * width;
                int dst = (i + offsetY) * fullWidth + offsetX;
                for (int x = 0; x < width; x++) {
                    pixels[dst++] = this.pixels[src++];
                }
            }
        }
        offsetY = 0;
        offsetX = 0;
        bottomPad = 0;
        rightPad = 0;
        width = fullWidth;
        height = fullHeight;
        this.pixels = pixels;
    }

    /**
     * Returns the first decoded frame, or null when DataHolder yields no bytes.
     */
    static final SpriteFrame loadFrame(Object source, int groupId, int fileId) {
        byte[] raw = DataHolder.fetchBytes(groupId, fileId, source, (byte)-112);
        if (raw == null) {
            return null;
        }
        return decodeFrames(raw)[0];
    }

    private SpriteFrame() {
    }

    /**
     * Grows the image by up to amount pixels on each side, never more on a side than its margin
     * holds, and shrinks the margins to match, so the canvas size is unchanged. Example: offsetX
     * 2, width 10, rightPad 5 and amount 3 give left 2 and right 3, so width becomes 15, offsetX 0
     * and rightPad 2.
     */
    final void resizeCanvas(int amount) {
        int fullWidth = getFullWidth();
        int fullHeight = getFullHeight();
        if (width == fullWidth && height == fullHeight) {
            return;
        }
        int left = amount;
        if (left > offsetX) {
            left = offsetX;
        }
        int right = amount;
        // fullWidth - offsetX - width equals rightPad, so this caps the right growth at that
        // margin; the bottom check below works the same way.
        if (right + offsetX + width > fullWidth) {
            right = fullWidth - offsetX - width;
        }
        int top = amount;
        if (top > offsetY) {
            top = offsetY;
        }
        int bottom = amount;
        if (bottom + offsetY + height > fullHeight) {
            bottom = fullHeight - offsetY - height;
        }
        int newWidth = width + left + right;
        int newHeight = height + top + bottom;
        byte[] pixels = new byte[newWidth * newHeight];
        if (alpha == null) {
            for (int i = 0; i < height; i++) {
                int src = i * width;
                int dst = (i + top) * newWidth + left;
                for (int x = 0; x < width; x++) {
                    pixels[dst++] = this.pixels[src++];
                }
            }
        } else {
            byte[] alpha = new byte[newWidth * newHeight];
            for (int i = 0; i < height; i++) {
                int src = i * width;
                int dst = (i + top) * newWidth + left;
                for (int x = 0; x < width; x++) {
                    alpha[dst] = this.alpha[src];
                    pixels[dst++] = this.pixels[src++];
                }
            }
            this.alpha = alpha;
        }
        offsetX -= left;
        offsetY -= top;
        rightPad -= right;
        bottomPad -= bottom;
        width = newWidth;
        height = newHeight;
        this.pixels = pixels;
    }

    /**
     * Rotates 90 degrees clockwise: each new row is an old column read from bottom to top, and
     * width and height swap. The margins turn with it: left becomes top, bottom becomes left,
     * right becomes bottom and top becomes right.
     */
    final void rotate() {
        byte[] pixels = new byte[width * height];
        int dst = 0;
        if (alpha == null) {
            for (int x = 0; x < width; x++) {
                for (int y = height - 1; y >= 0; y--) {
                    pixels[dst++] = this.pixels[x + y * width];
                }
            }
            this.pixels = pixels;
        } else {
            byte[] alpha = new byte[width * height];
            for (int x = 0; x < width; x++) {
                for (int y = height - 1; y >= 0; y--) {
                    pixels[dst] = this.pixels[x + y * width];
                    alpha[dst++] = this.alpha[x + y * width];
                }
            }
            this.pixels = pixels;
            this.alpha = alpha;
        }
        int tmp2 = offsetY;
        offsetY = offsetX;
        offsetX = bottomPad;
        bottomPad = rightPad;
        rightPad = tmp2;
        int tmp = height;
        height = width;
        width = tmp;
    }

    /**
     * Finds a palette index for color and paints each transparent pixel whose up-left neighbour is
     * opaque, leaving a one-pixel edge below and to the right of the shape. The colour is reused
     * if present and appended while the palette has fewer than 255 entries, so a new index still
     * fits in a byte. Otherwise the entry with the smallest sum of channel differences is used.
     */
    final void addPaletteColor(int color) {
        int match = -1;
        if (palette.length < 0xff) {
            for (int i = 0; i < palette.length; i++) {
                if (palette[i] == color) {
                    match = i;
                    break;
                }
            }
            if (match == -1) {
                // The copy belongs to this frame alone, so other frames from the same decode keep
                // the old palette.
                match = palette.length;
                int[] palette = new int[this.palette.length + 1];
                ArrayUtil.copyInts(this.palette,  0, palette, 0, this.palette.length);
                this.palette = palette;
                palette[match] = color;
            }
        } else {
            // palette is full: use the closest existing color
            int bestDiff = 0x7fffffff;
            int r1 = (color >> 16) & 0xff;
            int g1 = (color >> 8) & 0xff;
            int b1 = color & 0xff;
            for (int i = 0; i < palette.length; i++) {
                int c = palette[i];
                int r2 = (c >> 16) & 0xff;
                int g2 = (c >> 8) & 0xff;
                int b2 = c & 0xff;
                int dr = r1 - r2;
                if (dr < 0) {
                    dr = -dr;
                }
                int dg = g1 - g2;
                if (dg < 0) {
                    dg = -dg;
                }
                int db = b1 - b2;
                if (db < 0) {
                    db = -db;
                }
                int diff = dr + dg + db;
                if (diff < bestDiff) {
                    bestDiff = diff;
                    match = i;
                }
            }
        }
        // paint transparent pixels whose upper-left neighbour is opaque
        for (int y = height - 1; y > 0; y--) {
            int row = y * width;
            // Both loops run backwards, so each test reads a neighbour that has not been repainted
            // yet and the edge cannot spread. Row 0 and column 0 are skipped because they have no
            // up-left neighbour.
            for (int x = width - 1; x > 0; x--) {
                if (palette[0xff & pixels[x + row]] == 0 && palette[pixels[x + row - 1 - width] & 0xff] != 0) {
                    pixels[x + row] = (byte) match;
                }
            }
        }
    }

    /**
     * Returns every frame of the archive entry, or null when ArchiveLoader yields no bytes.
     */
    static final SpriteFrame[] loadFrames(Object source, int id) {
        byte[] raw = ArchiveLoader.loadBytes(source, id, 184);
        SpriteFrame[] result;
        if (raw == null) {
            result = null;
        } else {
            result = decodeFrames(raw);
        }
        return result;
    }

    final int getFullWidth() {
        return width + offsetX + rightPad;
    }

    /**
     * Swaps row y with row height-1-y across the top half only, so each pair swaps once and the
     * middle row of an odd height stays put. Then the top and bottom margins swap.
     */
    final void flipVertical() {
        byte[] pixels = this.pixels;
        if (alpha == null) {
            for (int y = (height >> 1) - 1; y >= 0; y--) {
                int start = y * width;
                int end = (height - y - 1) * width;
                for (int x = -width; x < 0; x++) {
                    byte b = pixels[start];
                    pixels[start] = pixels[end];
                    pixels[end] = b;
                    start += 1;
                    end += 1;
                }
            }
        } else {
            byte[] alpha = this.alpha;
            for (int y = (height >> 1) - 1; y >= 0; y--) {
                int start = y * width;
                int end = (height - y - 1) * width;
                for (int i = -width; i < 0; i++) {
                    byte b = pixels[start];
                    pixels[start] = pixels[end];
                    pixels[end] = b;
                    byte b2 = alpha[start];
                    alpha[start] = alpha[end];
                    alpha[end] = b2;
                    start += 1;
                    end += 1;
                }
            }
        }
        int tmp = offsetY;
        offsetY = bottomPad;
        bottomPad = tmp;
    }

    /**
     * Like loadFrame, but returns the whole decoded array instead of its first frame.
     */
    static final SpriteFrame[] loadFrameFromCache(Object source, int groupId, int fileId) {
        byte[] raw = DataHolder.fetchBytes(groupId, fileId, source, (byte)-114);
        SpriteFrame[] result;
        if (raw == null) {
            result = null;
        } else {
            result = decodeFrames(raw);
        }
        return result;
    }

    /**
     * Puts a one-pixel border of color around the opaque shape: a transparent pixel takes the
     * colour's index when any of its four edge neighbours is opaque. The index is found or
     * appended the same way as in addPaletteColor.
     */
    final void outline(int color) {
        int match = -1;
        if (palette.length < 0xff) {
            for (int i = 0; i < palette.length; i++) {
                if (palette[i] == color) {
                    match = i;
                    break;
                }
            }
            if (match == -1) {
                match = palette.length;
                int[] palette = new int[this.palette.length + 1];
                ArrayUtil.copyInts(this.palette,  0, palette, 0, this.palette.length);
                this.palette = palette;
                palette[match] = color;
            }
        } else {
            // palette is full: use the closest existing color
            int bestDiff = 0x7fffffff;
            int r1 = (color >> 16) & 0xff;
            int g1 = (color >> 8) & 0xff;
            int b1 = color & 0xff;
            for (int i = 0; i < palette.length; i++) {
                int c = palette[i];
                int r2 = (c >> 16) & 0xff;
                int g2 = (c >> 8) & 0xff;
                int b2 = c & 0xff;
                int dr = r1 - r2;
                if (dr < 0) {
                    dr = -dr;
                }
                int dg = g1 - g2;
                if (dg < 0) {
                    dg = -dg;
                }
                int db = b1 - b2;
                if (db < 0) {
                    db = -db;
                }
                int diff = dr + dg + db;
                if (diff < bestDiff) {
                    bestDiff = diff;
                    match = i;
                }
            }
        }
        int i = 0;
        // Writing into a fresh array keeps every test on the original pixels, so border pixels
        // painted here do not extend the border further.
        byte[] newPixels = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[i] & 0xff;
                if (palette[pixel] == 0) {
                    // Each bounds check keeps the neighbour test from wrapping across a row end or
                    // running off the array.
                    if (x > 0 && palette[pixels[i - 1] & 0xff] != 0) {
                        pixel = match;
                    } else if (y > 0 && palette[pixels[i - width] & 0xff] != 0) {
                        pixel = match;
                    } else if (x < width - 1 && palette[pixels[i + 1] & 0xff] != 0) {
                        pixel = match;
                    } else if (y < height - 1 && palette[pixels[i + width] & 0xff] != 0) {
                        pixel = match;
                    }
                }
                newPixels[i++] = (byte) pixel;
            }
        }
        pixels = newPixels;
    }

    /**
     * Like loadFrames but keeps only the first frame; a frame count of 0 makes the [0] index throw
     * ArrayIndexOutOfBoundsException.
     */
    static final SpriteFrame loadFirstFrame(Object source, int id) {
        byte[] raw = ArchiveLoader.loadBytes(source, id, 184);
        if (raw == null) {
            return null;
        }
        return decodeFrames(raw)[0];
    }

    /**
     * Reads the data in this order: pixel blocks from offset 0, then the palette, then a header,
     * then a two-byte frame count in the last two bytes. The header holds canvas width and height
     * (two bytes each) and the palette size minus one (one byte). It then holds four tables of
     * two-byte values, one value per frame in each: offsetX, offsetY, width and height. That is
     * why it starts at length - 7 - 8 * frameCount.
     */
    private static final SpriteFrame[] decodeFrames(byte[] data) {
        ByteReader reader = new ByteReader(data);
        // the frame count and headers are stored at the end of the data
        reader.position = -1499610165 * (data.length - 2);
        int frameCount = reader.readUnsignedShort(113);
        SpriteFrame[] frames = new SpriteFrame[frameCount];
        for (int i = 0; i < frameCount; i++) {
            frames[i] = new SpriteFrame();
        }
        reader.position = -1499610165 * (data.length - 7 - 8 * frameCount);
        int canvasWidth = reader.readUnsignedShort(67);
        int canvasHeight = reader.readUnsignedShort(102);
        // A stored byte of 0 to 255 gives 1 to 256 entries; entry 0 is never stored and stays 0.
        int paletteSize = 1 + (reader.readUnsignedByte(17398) & 0xff);
        for (int i = 0; i < frameCount; i++) {
            frames[i].offsetX = reader.readUnsignedShort(91);
        }
        for (int i = 0; i < frameCount; i++) {
            frames[i].offsetY = reader.readUnsignedShort(120);
        }
        for (int i = 0; i < frameCount; i++) {
            frames[i].width = reader.readUnsignedShort(71);
        }
        for (int i = 0; i < frameCount; i++) {
            frames[i].height = reader.readUnsignedShort(67);
        }
        for (int i = 0; i < frameCount; i++) {
            SpriteFrame frame = frames[i];
            // The right and bottom margins are whatever is left of the canvas after the offset and
            // the image size.
            frame.rightPad = canvasWidth - frame.width - frame.offsetX;
            frame.bottomPad = canvasHeight - frame.height - frame.offsetY;
        }
        // Example: with 2 frames and 16 entries, the header starts 23 bytes before the end, and
        // the palette starts 45 bytes earlier, 3 bytes for each entry from index 1.
        reader.position = -1499610165 * (data.length - 7 - 8 * frameCount - 3 * (paletteSize - 1));
        int[] palette = new int[paletteSize];
        for (int i = 1; i < paletteSize; i++) {
            palette[i] = reader.readMedium(-3);
            // Only index 0 may read as transparent, so a decoded black becomes 1, a value tint
            // also leaves alone.
            if (palette[i] == 0) {
                palette[i] = 1;
            }
        }
        for (int i = 0; i < frameCount; i++) {
            frames[i].palette = palette;
        }
        // Pixel blocks follow one per frame: a flag byte, width * height indices, then, when bit 1
        // is set, alpha bytes in the same order.
        reader.position = 0 * -1499610165;
        for (int i = 0; i < frameCount; i++) {
            SpriteFrame frame = frames[i];
            int length = frame.width * frame.height;
            frame.pixels = new byte[length];
            // bit 0: column-major order, bit 1: alpha channel present
            int flags = reader.readUnsignedByte(17398);
            if ((flags & 0x2) == 0) {
                if ((flags & 0x1) == 0) {
                    for (int p = 0; p < length;p++) {
                        frame.pixels[p] = reader.readByte((byte)122);
                    }
                } else {
                    // Column-major input is written to row-major positions, so pixels is always
                    // stored row by row.
                    for (int x = 0; x < frame.width; x++) {
                        for (int y = 0; y < frame.height; y++) {
                            frame.pixels[x + y * frame.width] = reader.readByte((byte)100);
                        }
                    }
                }
            } else {
                boolean alphaNotOpaque = false;
                frame.alpha = new byte[length];
                if ((flags & 0x1) == 0) {
                    for (int p = 0; p < length; p++) {
                        frame.pixels[p] = reader.readByte((byte)52);
                    }
                    for (int p = 0; p < length; p++) {
                        frame.alpha[p] = reader.readByte((byte)91);
                        alphaNotOpaque |= frame.alpha[p] != -1;
                    }
                } else {
                    for (int x = 0; x < frame.width; x += 1) {
                        for (int y = 0; y < frame.height; y += 1) {
                            frame.pixels[x + y * frame.width] = reader.readByte((byte)122);
                        }
                    }
                    for (int x = 0; x < frame.width; x += 1) {
                        for (int y = 0; y < frame.height; y += 1) {
                            frame.alpha[x + y * frame.width] = reader.readByte((byte)106);
                            alphaNotOpaque |= frame.alpha[(x + (y * frame.width))] != -1;
                        }
                    }
                }
                // An alpha block whose bytes are all 0xff (read as -1) adds nothing, so it is
                // dropped and the frame counts as opaque.
                if (!alphaNotOpaque) {
                    frame.alpha = null;
                }
            }
        }
        return frames;
    }
}
