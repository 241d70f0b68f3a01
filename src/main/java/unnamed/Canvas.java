/*
 * Abstract drawing surface whose subclasses supply the primitive fill, pixel, shaded, textured and
 * transformed draws. The final methods here only fill in fixed default arguments, or turn an
 * anchor, a scale and a rotation into three corner points. The rotating paths treat this canvas's
 * own width and height as the image being placed, so the corners outline its rectangle after
 * rotation and scaling. They then hand those corners to drawSpriteScaled or, through
 * drawTransformed, to drawTransformedQuad. drawMode holds three values that setDrawMode sets
 * together.
 */
package unnamed;

abstract class Canvas {

    abstract int getStride();

    abstract void fillRect(int x, int y, int width, int height);

    abstract void drawBounds(int x, int y, int widthMinusOne, int heightMinusOne, int color, int alpha);

    abstract void drawPixel(int x, int y, int color);

    abstract void drawShaded(int x, int y, int texture, int type, int tag);

    abstract void drawTextured(int x, int y, int width, int height, int spriteId, int color, int alpha, int type);

    abstract void drawShaded(int x, int y, int widthMinusOne, int heightMinusOne, int color, int shadedTop, int shadedBottom);

    abstract void drawSpriteScaled(float Ax, float Ay, float Bx, float By, float Cx, float Cy, int scale0, RenderContext2 sprite, int color, int index);

    abstract void drawSprite(int x, int y, RenderContext2 sprite, int index, int alpha);


    // Draws the sprite scaled into the box (MapScene.drawObjects): drawTextured, plain.
    final void drawBox(int x, int y, int width, int height) {
        drawTextured(x, y, width, height, 1, 0, 1, 0);
    }

    abstract int getWidth();

    abstract int getHeight();

    abstract int getOffset();

    final void drawShaded(int x, int y) {
        this.drawShaded(x, y, 1, 0, 1);
    }

    /**
     * Reaches the seven-argument overload with color 1, shadedTop 0 and shadedBottom 1, whereas
     * the two-argument form above reaches the five-argument overload.
     */
    final void drawShaded(int x, int y, int width, int height) {
        this.drawShaded(x, y, width, height, 1, 0, 1);
    }

    /**
     * Same call as drawBox except that the final type argument is 1 rather than 0.
     */
    final void drawTextured(int x, int y, int width, int height) {
        this.drawTextured(x, y, width, height, 1, 0, 1, 1);
    }

    /**
     * Passes its arguments through by position: color and alpha become the callee's width and
     * height, spriteId stays spriteId, widthOver32 and heightOver32 become its color and alpha,
     * and type is fixed at 1.
     */
    final void drawTextured(int x, int y, int color, int alpha, int spriteId, int widthOver32, int heightOver32) {
        this.drawTextured(x, y, color, alpha, spriteId, widthOver32, heightOver32, 1);
    }

    // Rotation is in 1/65536 turns; scale is fixed point with 4096 as 1.0.
    final void drawSpriteRotated(float Ax, float Ay, float Bx, float By, int scale, int rotation, RenderContext2 texture, int color, int alpha) {
        // A zero scale would collapse all three corners onto A, so nothing is drawn.
        if (scale == 0) {
            return;
        }

        // Masking with 65535 wraps any rotation into one turn before it is converted to radians;
        // for example -16384 becomes 49152.
        double radians = (double) (rotation & 65535) * 9.587379924285257E-5D;
        // sin and cos carry the scale, so the divisions by 4096 below apply rotation and scale in
        // one step.
        float sin = (float) Math.sin(radians) * (float) scale;
        float cos = (float) Math.cos(radians) * (float) scale;
        float x0, y0, x1, y1, x2, y2;

        // Corners of the canvas rectangle relative to pivot B: top-left (0,0), top-right (width,0)
        // and bottom-left (0,height), rotated, scaled and moved so that B lands on A. Example:
        // scale 4096, rotation 0, A=(100,50), B=(8,8) and a 16 by 16 canvas give (92,42), (108,42)
        // and (92,58).
        x0 = (-Bx * cos + -By * sin) / 4096.0F + Ax;
        y0 = (-(-Bx) * sin + -By * cos) / 4096.0F + Ay;
        x1 = (((float) this.getWidth() - Bx) * cos + -By * sin) / 4096.0F + Ax;
        y1 = (-(((float) this.getWidth() - Bx)) * sin + -By * cos) / 4096.0F + Ay;
        x2 = (-Bx * cos + ((float) this.getHeight() - By) * sin) / 4096.0F + Ax;
        y2 = (-(-Bx) * sin + ((float) this.getHeight() - By) * cos) / 4096.0F + Ay;

        this.drawSpriteTransformed(x0, y0, x1, y1, x2, y2, texture, color, alpha);
    }

    /**
     * Uses the canvas centre as the pivot, so the middle of the image lands on A.
     */
    final void drawSpriteCentered(float Ax, float Ay, int scale, int rotation, RenderContext2 texture, int color, int index) {
        this.drawSpriteRotated(Ax, Ay, (float) this.getWidth() / 2.0F, (float) this.getHeight() / 2.0F, scale, rotation, texture, color, index);
    }

    /**
     * Adds scale0 fixed at 1.
     */
    private final void drawSpriteTransformed(float x, float y, float v2x, float v2y, float v3x, float v3y, RenderContext2 texture, int color, int type) {
        this.drawSpriteScaled(x, y, v2x, v2y, v3x, v3y, 1, texture, color, type);
    }

    /**
     * Same corner arithmetic as drawSpriteRotated, but the corners go to drawTransformed with
     * integer texture, type and tag values.
     */
    private final void drawRotated(float Ax, float Ay, float Bx, float By, int scale, int rotation, int texture, int type, int tag) {
        if (scale == 0) {
            return;
        }

        double radians = (double) (rotation & 65535) * 9.587379924285257E-5D;
        float sin = (float) Math.sin(radians) * (float) scale;
        float cos = (float) Math.cos(radians) * (float) scale;
        float x0, y0, x1, y1, x2, y2;

        x0 = (-Bx * cos + -By * sin) / 4096.0F + Ax;
        y0 = (-(-Bx) * sin + -By * cos) / 4096.0F + Ay;
        x1 = (((float) this.getWidth() - Bx) * cos + -By * sin) / 4096.0F + Ax;
        y1 = (-(((float) this.getWidth() - Bx)) * sin + -By * cos) / 4096.0F + Ay;
        x2 = (-Bx * cos + ((float) this.getHeight() - By) * sin) / 4096.0F + Ax;
        y2 = (-(-Bx) * sin + ((float) this.getHeight() - By) * cos) / 4096.0F + Ay;

        this.drawTransformed(x0, y0, x1, y1, x2, y2, texture, type, tag);
    }

    final void drawRotatedCentered(float Ax, float Ay, int scale, int rotation, int texture, int type, int tag) {
        this.drawRotated(Ax, Ay, (float) this.getWidth() / 2.0F, (float) this.getHeight() / 2.0F, scale, rotation, texture, type, tag);
    }

    abstract void drawTransformedQuad(float x1, float y1, float x2, float y2, float x3, float y3, int color, int alpha, int v1, int v2);

    /**
     * Appends 1 as the last argument of drawTransformedQuad.
     */
    final void drawTransformed(float x1, float y1, float x2, float y2, float x3, float y3, int color, int alpha, int v1) {
        this.drawTransformedQuad(x1, y1, x2, y2, x3, y3, color, alpha, v1, 1);
    }

    /**
     * Centred rotation with texture, type and tag fixed at 1, 0 and 1.
     */
    final void drawRotatedCentered(float Ax, float Ay, int scale, int rotation) {
        this.drawRotated(Ax, Ay, (float) this.getWidth() / 2.0F, (float) this.getHeight() / 2.0F, scale, rotation, 1, 0, 1);
    }

    protected Canvas() {
    }

    abstract void drawPixels(int[] pixels);

    // The three draw-mode values SunFlare gives a captured sprite (0, 0, 3): kept; no first-commit line shows what
    // a renderer does with them.
    int[] drawMode = new int[3];

    /**
     * Stores the three values in order into the single array owned by this canvas.
     */
    final void setDrawMode(int a, int b, int c) {
        drawMode[0] = a;
        drawMode[1] = b;
        drawMode[2] = c;
    }
}
