/*
 * Lazily builds one NodeSource from six sample ids, using the window's sample source and its
 * instance-buffer factory. getFactory returns null until all six ids are available and tries again
 * on each later call. Once built, the factory is cached and returned from then on. The static
 * partIds and modelCache arrays are scratch space shared by every instance, so each build
 * overwrites them.
 */
package unnamed;

final class ModelLoader extends AbstractFactorySource {

    @Override
    final NodeSource getFactory() {
        if (this.factory == null) {
            SampleSource source = this.window.sampleSource;
            int flagged = 0;
            int size = 0;

            ModelLoader.partIds[0] = this.part0;
            ModelLoader.partIds[1] = this.part1;
            ModelLoader.partIds[2] = this.part2;
            ModelLoader.partIds[3] = this.part3;
            ModelLoader.partIds[4] = this.part4;
            ModelLoader.partIds[5] = this.part5;

            for (int index = 0; index < 6; index++) {
                if (source.isSet(ModelLoader.partIds[index], (byte) -110)) {
                    Object sampleAsset = source.getItem(ModelLoader.partIds[index], 21070);
                    // The common size ends up 128 if any part's format is not small, and 64 if all
                    // of them are.
                    int partSize = (((AssetFormat) ((AssetEntry) sampleAsset).format).small ? 64 : 128);

                    if (partSize > size) {
                        size = partSize;
                    }

                    // A single part with a positive flagCount is enough to build the buffer in
                    // flagged mode.
                    if ((((AssetProperties) ((AssetRecord) sampleAsset).properties).flagCount > 0)) {
                        flagged = 1;
                    }
                } else {
                    return null;
                }
            }

            for (int index = 0; index < 6; index++) {
                // All six parts are read with the one common size found above, and the filled rows
                // of the shared modelCache go to createInstanceBuffer.
                ModelLoader.modelCache[index] = source.readInts(size, 1.0F, size, ModelLoader.partIds[index], (byte) -93, false);
            }

            this.factory = this.window.createInstanceBuffer(size, (flagged != 0), ModelLoader.modelCache);
        }

        return this.factory;
    }

    ModelLoader(Window window, int part0, int part1, int part2, int part3, int part4, int part5) {
        this.window = window;
        this.part2 = part2;
        this.part3 = part3;
        this.part4 = part4;
        this.part5 = part5;
        this.part0 = part0;
        this.part1 = part1;
    }

    private int part5;
    private int part1;
    private static int[] partIds = new int[6];
    private int part3;
    private int part0;
    private int part4;
    private Window window;
    private NodeSource factory;
    private int part2;
    private static int[][] modelCache = new int[6][];
}
