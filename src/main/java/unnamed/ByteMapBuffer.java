/*
 * Allocates a grid of two-byte cells and writes each byte into both bytes of its cell scaled by
 * 3/32, so 255 becomes 765 >> 5 = 23.
 */
package unnamed;

final class ByteMapBuffer extends SampleBuffer {

    private byte[] buffer;

    ByteMapBuffer() {
        super(8, 5, 8, 8, 2, 0.1F, 0.55F, 3.0F);
    }

    final byte[] allocate(int width, int height, int depth) {
        buffer = new byte[width * height * depth * 2];
        fillGrid(width, height, depth);
        return buffer;
    }

    @Override
    final void writeByte(int index, byte value) {
        int offset = index * 2;
        int v = value & 255;
        buffer[offset++] = (byte) (3 * v >> 5);
        buffer[offset] = (byte) (3 * v >> 5);
    }
}
