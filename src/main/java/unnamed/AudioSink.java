/*
 * Listener that reports audio output settings and playback state, converts values through a scale
 * and its inverse, and copies rectangular int or byte data regions in and out.
 */
package unnamed;

interface AudioSink extends Listener {

    int getChannels();

    int getRate();

    boolean isStereo();

    float unscale(float value);

    float scale(float value);

    void setFlags(boolean stereo, boolean surroundSound);

    void downloadIntRegion(int x, int y, int width, int height, int[] data, int offset);

    void uploadIntRegion(int x, int y, int width, int height, int[] data, int offset, int stride);

    void uploadByteRegion(int x, int y, int width, int height, byte[] data, Object format, int offset, int stride);

    boolean isPlaying();
}
