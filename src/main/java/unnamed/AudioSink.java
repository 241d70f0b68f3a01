package unnamed;

interface AudioSink extends AudioComponent {

    int getChannels();

    int getRate();

    boolean isStereo();

    float unscale(float value);

    float scale(float value);

    void setOptions(boolean stereo, boolean surroundSound);

    void writeInts(int x, int y, int width, int height, int[] data, int offset);

    void writeInts(int x, int y, int width, int height, int[] data, int offset, int stride);

    void writeBytes(int x, int y, int width, int height, byte[] data, Object format, int offset, int stride);

    boolean isPlaying();
}
