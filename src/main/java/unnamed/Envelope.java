/*
 * Piecewise-linear level generator: read fills duration, end, start and the segment table from a
 * ByteReader, reset rewinds playback, and next returns one level per call. Callers reset before
 * each run and then call next once per sample with the same rate. The default table ramps from 0
 * to 65535.
 */
package unnamed;

final class Envelope {

    Envelope() {
        this.segmentCount = 2;
        this.levels = new int[this.segmentCount];
        this.times = new int[this.segmentCount];
        this.levels[0] = 0;
        this.levels[1] = 65535;
        this.times[0] = 0;
        this.times[1] = 65535;
    }

    final void reset() {
        this.segmentEnd = 0;
        this.segmentIndex = 0;
        this.levelStep = 0;
        this.currentLevel = 0;
        this.elapsed = 0;
    }

    final void read(ByteReader reader) {
        this.duration = reader.readUnsignedByte(17398);
        this.end = reader.readInt(-2088271851);
        this.start = reader.readInt(-2088271851);
        this.readSegments(reader);
    }

    final void readSegments(ByteReader reader) {
        // Each segment reads two unsigned shorts: the first, kept in levels, is where the segment
        // ends as a fraction of 65536 of the run; the second, kept in times, is its level.
        this.segmentCount = reader.readUnsignedByte(17398);
        this.levels = new int[this.segmentCount];
        this.times = new int[this.segmentCount];

        for (int i = 0; i < this.segmentCount; i++) {
            this.levels[i] = reader.readUnsignedShort(89);
            this.times[i] = reader.readUnsignedShort(111);
        }
    }

    // Linear interpolation between segment points, values kept in 15-bit fixed point.
    final int next(int sfxRate) {
        // Example with the default table and rate 100: the first call loads level 0, sets
        // segmentEnd to 99 and steps by (65535 << 15) / 99 = 21691423, so results climb from 0 to
        // about 65535 over 99 calls. A level of 65535 shifted by 15 still fits in an int.
        if (this.elapsed >= this.segmentEnd) {
            this.currentLevel = this.times[this.segmentIndex++] << 15;

            if (this.segmentIndex >= this.segmentCount) {
                this.segmentIndex = this.segmentCount - 1;
            }

            this.segmentEnd = (int) ((double) this.levels[this.segmentIndex] / 65536.0D * sfxRate);

            if (this.segmentEnd > this.elapsed) {
                this.levelStep = ((this.times[this.segmentIndex] << 15) - this.currentLevel) / (this.segmentEnd - this.elapsed);
            }
        }

        this.currentLevel += this.levelStep;
        this.elapsed += 1;
        return (this.currentLevel - this.levelStep) >> 15;
    }

    private int segmentIndex;
    int end;
    private int elapsed;
    private int[] levels;
    private int segmentCount;
    private int[] times;
    int duration;
    private int segmentEnd;
    int start;
    private int currentLevel;
    private int levelStep;
}
