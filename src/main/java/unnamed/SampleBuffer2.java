package unnamed;

/**
 * Allocates buffer3 in render before the inherited fillGrid runs. writeSample stores each volume
 * at offsets 2v and 2v+1.
 */
final class SampleBuffer2 extends PowerDecayFilter {
    private byte[] buffer3;

    @Override
    final void writeSample(int v, byte volume) {
        int offset = v * 2;
        // For example, volume -1 reads as 255 unsigned, halves to 127 and becomes 254, stored as
        // byte -2.
        volume = (byte) (127 + ((volume & 0xFF) >> 1));
        this.buffer3[offset++] = volume;
        this.buffer3[offset] = volume;
    }

    final byte[] render(int m, int x, int z) {
        this.buffer3 = new byte[m * x * z * 2];
        this.fillGrid(m, x, z);
        return this.buffer3;
    }

    SampleBuffer2() {
        super(12, 5, 16, 2, 2, 0.45F);
    }
}
