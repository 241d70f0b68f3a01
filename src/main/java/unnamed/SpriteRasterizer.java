/*
 * Abstract software rasterizer that draws a padded sprite onto a target. Subclasses supply the
 * pixel loops. The sprite's raw size is set by the constructor, and its four margins are set by
 * fillRect, read back by drawPixels and added in by getWidth and getHeight. drawTransformedQuad
 * and drawSpriteScaled first call computeClip, which writes the clipped box and fixed-point
 * texture stepping into static fields. The subclass fill routines then read those fields. The
 * state is static, so every instance shares it and it holds only the most recent setup.
 */
package unnamed;

abstract class SpriteRasterizer extends Canvas {
    int bottomMargin;
    int height;
    /**
     * Static colour, gradient and clip fields are written by computeClip and drawTransformedQuad
     * and then read by the subclass draw routines.
     */
    static int blendedColor;
    static int gradientV;
    static int gradientU2;
    int rightMargin;
    static int greenComponent;
    static int redComponent;
    private static int alphaValue2;
    private static int invAlpha2;
    Object target;
    int leftMargin;
    int topMargin;
    static int blueComponent = 0;
    int width;
    static int gradStepV;
    static int clipHeight;
    private static int texBaseU;
    static int baseOffset;
    private static int clipX;
    static int clipWidth;
    static int gradientU3;
    private static int treeBaseV;
    static int invAlpha;
    private static int clipY;
    static int alphaValue;
    static int pixelStride;
    static int lastColor;
    static int gradStepU;
    /**
     * This four-element buffer is reused across drawShaded calls to hold the saved clip.
     */
    private int[] clipBounds;
    static int texOffsetV;
    static int texOffsetU;
    static int gradientU;

    abstract void drawIndexed(int[] mdl, int[] src, int dx, int dy);

    SpriteRasterizer(Object model, int width, int height) {
        target = model;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the raw height without margins, unlike getHeight.
     */
    @Override
    final int getOffset() {
        return height;
    }

    abstract void drawEdges(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB,
                            boolean flip);

    abstract void drawClipped(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB,
                              boolean flip);

    abstract void drawSolid(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB,
                            boolean flip);

    @Override
    final void drawSpriteScaled(float ax, float ay, float abx, float aby, float acx, float acy, int texId, RenderContext2 tex,
                        int offX, int offY) {
        // A stale target is rejected before any shared static state is touched.
        if (RasterState.isStale(this.target))
            throw new IllegalStateException();

        if (!computeClip(ax, ay, abx, aby, acx, acy))
            return;

        LinkedTexture imgTex = (LinkedTexture) tex;
        Object model = (imgTex == null) ? null : imgTex.pixels;
        // The pixel data and buffer come from the texture's pixels object, and the x offset is
        // measured from the left edge of the clipped box.
        drawIndexed((int[]) ((ComponentHolder) model).data, (int[]) ((ByteBuffer2) model).buffer, SpriteRasterizer.clipX - offX, 0 - offY - (SpriteRasterizer.clipHeight - clipY));
    }

    abstract void drawFlat(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB,
                           boolean flip);

    abstract void drawBlend(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB,
                            boolean flip);

    abstract void drawWarped(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB,
                             boolean flip);

    @Override
    abstract void drawSprite(int dstX, int dstY, RenderContext2 tex, int offX, int offY);

    /**
     * Tiles this sprite over the given area, clipped to that area.
     */
    @Override
    final void drawShaded(int x, int y, int areaWidth, int areaHeight, int mode, int colour, int blendMode) {
        if (RasterState.isStale(this.target))
            throw new IllegalStateException();

        if (clipBounds == null)
            clipBounds = new int[4];
        // The current clip is saved first and restored after tiling, so callers see their own clip
        // unchanged.
        RasterState.save(this.target, clipBounds);
        // The clip keeps the target's minimum x and y and ends at the far edge of the area, so the
        // last row and column of tiles are cut off there.
        RasterState.setClip(this.target, ((MinBounds) ((ResourceRef) this.target).owner).minX * -1600671209,
                ((MinYBounds) ((ResourceRef) this.target).owner).minY * 556833529, x + areaWidth, y + areaHeight);
        // Tiles step by the padded size, margins included.
        int tileWidth = getWidth();
        int tileHeight = getHeight();
        // These are ceiling divisions: an area 100 wide with 32-wide tiles gives (100 + 31) / 32 =
        // 4 columns, and the clip trims the last one at 100. A padded size of zero would throw
        // ArithmeticException here.
        int columns = (areaWidth + tileWidth - 1) / tileWidth;
        int rows = (areaHeight + tileHeight - 1) / tileHeight;
        for (int row = 0; row < rows; row++) {
            int offsetY = row * tileHeight;
            for (int column = 0; column < columns; column++) {
                drawShaded(x + column * tileWidth, y + offsetY, mode, colour, blendMode);
            }
        }
        RasterState.restore(this.target, clipBounds[0], clipBounds[1], clipBounds[2], clipBounds[3]);
    }

    abstract void drawTextured(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB,
                               boolean flip);

    @Override
    abstract void drawShaded(int dx, int dy, int mode, int colour, int blendMode);

    /**
     * Returns the padded height, which is top margin plus raw height plus bottom margin.
     */
    @Override
    final int getHeight() {
        return this.topMargin + this.height + bottomMargin;
    }

    /**
     * Fills v[0..3] with the left, top, right and bottom margins, so v needs at least four
     * elements.
     */
    @Override
    final void drawPixels(int[] v) {
        v[0] = leftMargin;
        v[1] = topMargin;
        v[2] = rightMargin;
        v[3] = bottomMargin;
    }

    @Override
    final void drawTransformedQuad(float p0x, float p0y, float p1x, float p1y, float p2x, float p2y, int mode, int color,
                             int a, int b) {
        if (RasterState.isStale(this.target))
            throw new IllegalStateException();

        if (!computeClip(p0x, p0y, p1x, p1y, p2x, p2y))
            return;

        // Every mode records the colour; the per-mode values below are computed only for the modes
        // that use them.
        SpriteRasterizer.lastColor = color;

        if (mode != 1) {
            // For modes other than 1, alphaValue is the top byte and invAlpha its complement out
            // of 256.
            alphaValue = color >>> 24;
            invAlpha = 256 - alphaValue;
            if (mode == 0) {
                redComponent = (color & 0xFF0000) >> 16;
                greenComponent = (color & 0xFF00) >> 8;
                blueComponent = color & 0xFF;
            } else if (mode == 2) {
                alphaValue2 = color >>> 24;
                invAlpha2 = 256 - alphaValue2;
                // Red and blue are scaled together and green separately, each by invAlpha2/256.
                // For 0x80FF0000, invAlpha2 is 128, red becomes 0x7F and the result is 0x7F0000.
                blendedColor = (((color & 0xFF00FF) * invAlpha2) & 0xFF00FF00) | (((color & 0xFF00) * invAlpha2) & 0xFF0000); blendedColor = blendedColor >>> 8;
            }
        }

        // Only modes 0 to 3 with a from 0 to 2 reach fillColor; any other combination draws
        // nothing after the clip setup.
        if (mode == 1) {
            if (a == 0) fillColor(1, 0);
            else if (a == 1) fillColor(1, 1);
            else if (a == 2) fillColor(1, 2);
        } else if (mode == 0) {
            if (a == 0) fillColor(0, 0);
            else if (a == 1) fillColor(0, 1);
            else if (a == 2) fillColor(0, 2);
        } else if (mode == 3) {
            if (a == 0) fillColor(3, 0);
            else if (a == 1) fillColor(3, 1);
            else if (a == 2) fillColor(3, 2);
        } else if (mode == 2) {
            if (a == 0) fillColor(2, 0);
            else if (a == 1) fillColor(2, 1);
            else if (a == 2) fillColor(2, 2);
        }
    }

    /**
     * Subclasses fill the clipped box using the static state that computeClip left behind.
     */
    abstract void fillColor(int a, int b);

    /**
     * Applies the margins to the quad, clips its bounding box to the target and sets up the
     * texture stepping state. Returns false when nothing of the quad is visible.
     */
    private final boolean computeClip(float p0x, float p0y, float p1x, float p1y, float p2x, float p2y) {
        // dw and dh are the padded sprite size, and they differ from width and height only when
        // some margin is non-zero.
        int dw = this.leftMargin + this.width + this.rightMargin;
        int dh = this.topMargin + this.height + this.bottomMargin;

        if (dw != this.width || dh != this.height) {
            // These are per-unit steps along the two quad edges: p0 to p1 spans the padded width,
            // and p0 to p2 spans the padded height.
            float scaleU = (p1x - p0x) / (float) dw;
            float scaleV = (p1y - p0y) / (float) dw;
            float scaleU2 = (p2x - p0x) / (float) dh;
            float scaleV2 = (p2y - p0y) / (float) dh;
            float marginTopX = scaleU2 * (float) this.topMargin;
            float marginTopY = scaleV2 * (float) this.topMargin;
            float marginLeftX = scaleU * (float) this.leftMargin;
            float marginLeftY = scaleV * (float) this.leftMargin;
            float marginRightX = -scaleU * (float) this.rightMargin;
            float marginRightY = -scaleV * (float) this.rightMargin;
            float marginBottomX = -scaleU2 * (float) this.bottomMargin;
            float marginBottomY = -scaleV2 * (float) this.bottomMargin;

            // The corners are pulled inward by the margins so that the quad covers only the
            // unpadded sprite. With p0=(0,0), p1=(20,0), width 16 and margins of 2 on left and
            // right, x ends up spanning 2 to 18.
            p0x += marginLeftX + marginTopX;
            p0y += marginLeftY + marginTopY;
            p1x += marginRightX + marginTopX;
            p1y += marginRightY + marginTopY;
            p2x += marginLeftX + marginBottomX;
            p2y += marginLeftY + marginBottomY;
        }

        // The fourth corner of the parallelogram is p2 + (p1 - p0).
        float p3x = p2x + (p1x - p0x);
        float p3y = p1y + (p2y - p0y);

        // Despite their names, minVx and minVy hold the box minimum and minUx and minUy hold the
        // box maximum, taken over all four corners.
        float minUx;
        float minVx;
        if (p0x < p1x) {
            minVx = p0x;
            minUx = p1x;
        } else {
            minVx = p1x;
            minUx = p0x;
        }
        if (p2x < minVx) {
            minVx = p2x;
        }
        if (p3x < minVx) {
            minVx = p3x;
        }
        if (p2x > minUx) {
            minUx = p2x;
        }
        if (p3x > minUx) {
            minUx = p3x;
        }

        float minUy;
        float minVy;
        if (p0y < p1y) {
            minVy = p0y;
            minUy = p1y;
        } else {
            minVy = p1y;
            minUy = p0y;
        }
        if (p2y < minVy) {
            minVy = p2y;
        }
        if (p3y < minVy) {
            minVy = p3y;
        }
        if (p2y > minUy) {
            minUy = p2y;
        }
        if (p3y > minUy) {
            minUy = p3y;
        }

        // The box is clamped to the target's bounds, which are read from the owner's scaled
        // fields.
        if (minVx < ((MinBounds) ((ResourceRef) this.target).owner).minX * -1600671209) {
            minVx = ((MinBounds) ((ResourceRef) this.target).owner).minX * -1600671209;
        }
        if (minUx > ((MaxBounds) ((ResourceRef) this.target).owner).maxX * 122981355) {
            minUx = ((MaxBounds) ((ResourceRef) this.target).owner).maxX * 122981355;
        }
        if (minVy < ((MinYBounds) ((ResourceRef) this.target).owner).minY * 556833529) {
            minVy = ((MinYBounds) ((ResourceRef) this.target).owner).minY * 556833529;
        }
        if (minUy > ((MaxYBounds) ((ResourceRef) this.target).owner).maxY * -839360931) {
            minUy = ((MaxYBounds) ((ResourceRef) this.target).owner).maxY * -839360931;
        }

        // This is minimum minus maximum, so a visible box gives a negative value: the x span 2 to
        // 18 gives -16. Zero or positive means nothing is visible, and the stored clipWidth and
        // clipHeight are therefore negative extents.
        float clipW = minVx - minUx;
        if (clipW >= 0.0f)
            return false;
        float clipH = minVy - minUy;
        if (clipH >= 0.0f)
            return false;

        // baseOffset is the index of the box's top-left pixel in a target buffer with this pitch.
        SpriteRasterizer.pixelStride = ((Pitched) ((ResourceRef) this.target).owner).pitch * -1225288771;
        SpriteRasterizer.baseOffset = (int) ((int) minVy * SpriteRasterizer.pixelStride + minVx);

        // denomA is the cross product of the two edges and denomB is its negation; a zero-area
        // quad makes both zero.
        float denomA = (p1x - p0x) * (p2y - p0y) - (p1y - p0y) * (p2x - p0x);
        float denomB = (p2x - p0x) * (p1y - p0y) - (p2y - p0y) * (p1x - p0x);

        // The factor 4096 is 1 << 12, so these per-pixel texture steps are 12-bit fixed point
        // scaled by the sprite's raw size.
        SpriteRasterizer.gradientU = (int) (int) (0.0f + 4096.0f * (p2y - p0y) * (float) this.width / denomA);
        SpriteRasterizer.gradientV = (int) (int) (0.0f + 4096.0f * (p1y - p0y) * (float) this.height / denomB);
        SpriteRasterizer.gradientU3 = (int) (int) (0.0f + 4096.0f * (p2x - p0x) * (float) this.width / denomB);
        SpriteRasterizer.gradientU2 = (int) (int) (0.0f + 4096.0f * (p1x - p0x) * (float) this.height / denomA);

        float sumX = p0x + p1x + p2x + p3x;
        float sumY = p0y + p1y + p2y + p3y;
        // This is the offset of the box corner's pixel centre from the quad centre (the average of
        // the four corners), in sixteenths of a pixel; the +8 adds half a pixel.
        SpriteRasterizer.texBaseU = (int) (minVx * 16.0f + 8.0f - sumX / 4.0f * 16.0f);
        SpriteRasterizer.treeBaseV = (int) (minVy * 16.0f + 8.0f - sumY / 4.0f * 16.0f);

        // >> 4 drops the sixteenths, and the width/2 << 12 term centres the texture. For width 16
        // that term is 8 << 12 = 32768.
        SpriteRasterizer.texOffsetU = (SpriteRasterizer.treeBaseV * SpriteRasterizer.gradientU3 >> 4) + (this.width >> 1 << 12);
        SpriteRasterizer.texOffsetV = (SpriteRasterizer.treeBaseV * SpriteRasterizer.gradientU2 >> 4) + (this.height >> 1 << 12);
        // These are the texture contributions from the horizontal corner offset.
        SpriteRasterizer.gradStepU = SpriteRasterizer.texBaseU * SpriteRasterizer.gradientU >> 4;
        SpriteRasterizer.gradStepV = SpriteRasterizer.texBaseU * SpriteRasterizer.gradientV >> 4;

        // The box values are truncated toward zero when stored as ints.
        SpriteRasterizer.clipX = (int) minVx;
        SpriteRasterizer.clipWidth = (int) clipW;
        SpriteRasterizer.clipY = (int) minVy;
        SpriteRasterizer.clipHeight = (int) clipH;
        return true;
    }

    /**
     * Returns the padded width, which is left margin plus raw width plus right margin.
     */
    @Override
    final int getWidth() {
        return this.leftMargin + this.width + rightMargin;
    }

    /**
     * Returns the raw width without margins.
     */
    @Override
    final int getStride() {
        return this.width;
    }

    abstract void drawStretched(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB,
                                boolean flip);

    /**
     * Stores the four margins that getWidth, getHeight, drawPixels and computeClip use.
     */
    @Override
    final void fillRect(int l, int t, int r, int b) {
        this.leftMargin = l;
        this.topMargin = t;
        this.rightMargin = r;
        this.bottomMargin = b;
    }

    @Override
    abstract void drawTextured(int x, int y, int rectWidth, int rectHeight, int mode, int colour, int blendMode,
                           int alpha);
}
