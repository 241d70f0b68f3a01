/*
 * Fixed-point sine and cosine for angles in 16384ths of a turn, scaled by 16384, filled once at
 * class load.
 */
package unnamed;

final class SinCosTable {
    static int[] sinTable = new int[16384];
    static int[] cosTable = new int[16384];

    /**
     * Masks to 14 bits first, so -1 maps to 16383, just under a full turn.
     */
    static final float angleToRadians(int angle) {
        return (float) ((angle & 16383) / 16384.0f * 6.283185307179586d);
    }

    static {
        double rad = 2.0d * 3.141592653589793d / 16384.0d;
        for (int i = 0; i < 16384; i++) {
            sinTable[i] = (int) (16384.0d * Math.sin(i * rad));
            cosTable[i] = (int) (16384.0d * Math.cos(i * rad));
        }
    }
}
