/*
 * Plain record of a rectangle's origin and extent, three short values, a flag and a depth, all set
 * once by the constructor.
 */
package unnamed;

final class PixelSpan {
    int extentH;
    short tertiaryValue;
    int originY;
    int extentW;
    int originX;
    short primaryValue;
    boolean flagged;
    int depth;
    short secondaryValue;

    PixelSpan(int originX, int originY, int width, int height, int primaryValue, int secondaryValue, int tertiaryValue, int id, int extra, boolean premultiplied, boolean flagged, int depth) {
        this.originX = originX;
        this.originY = originY;
        this.extentW = width;
        this.extentH = height;
        // Narrowing to short keeps only the low 16 bits, so 70000 is stored as 4464; the same
        // applies to the next two values.
        this.primaryValue = (short) primaryValue;
        this.secondaryValue = (short) secondaryValue;
        this.tertiaryValue = (short) tertiaryValue;
        this.flagged = flagged;
        this.depth = depth;
    }

}
