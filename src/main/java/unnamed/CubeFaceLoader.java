/*
 * Lazily builds a six-face cube texture from six sample indices and caches it in texture.
 * getSource checks every face in the context's SampleSource and picks one square size and one flag
 * across all faces. It then reads each face's pixels at that size and hands the six int arrays to
 * a NodeFactory. A null result means some face was not yet available; nothing is cached then, so a
 * later call tries again.
 */
package unnamed;

final class CubeFaceLoader extends AbstractNodeSource {
	
	private int leftIndex;
	private int rightIndex;
	private int frontIndex;
	private int backIndex;
	private int rowIndex;
	private int colIndex;
	
	private RenderContext context;
	private NodeFactory texture;

	/**
	 * Static scratch arrays shared by every instance; each build overwrites them before use, and
	 * faceData is passed on to the NodeFactory constructor.
	 */
	private static int[] faceIndices = new int[6];
	private static int[][] faceData = new int[6][];

	CubeFaceLoader(RenderContext context, int rowIndex, int colIndex, int leftIndex, int rightIndex, int frontIndex, int backIndex) {
		this.context = context;
		this.leftIndex = leftIndex;
		this.rightIndex = rightIndex;
		this.frontIndex = frontIndex;
		this.backIndex = backIndex;
		this.rowIndex = rowIndex;
		this.colIndex = colIndex;
	}
	
	@Override
	final NodeFactory getSource() {

		if (this.texture == null) {

			SampleSource sampler = context.sampleSource;

			// The order written here is the face order given to the texture: row, col, left,
			// right, front, back.
			faceIndices[0] = rowIndex;
			faceIndices[1] = colIndex;
			faceIndices[2] = leftIndex;
			faceIndices[3] = rightIndex;
			faceIndices[4] = frontIndex;
			faceIndices[5] = backIndex;

			boolean hasAlpha = false;
			int maxSize = 0;

			for (int face = 0; face < 6; ++face) {

				// One unset face ends the build before any pixels are read, leaving texture null.
				if (!sampler.isSet(faceIndices[face], (byte) 92)) {
					return null;
				}

				Object item = sampler.getItem(faceIndices[face], 21070);

				// A face counts as 128 unless its extra info is marked wide, then 64; maxSize
				// keeps the largest, so it is 64 only when all six are wide, e.g. five wide faces
				// plus one other give 128.
				int faceResolution = 128;

				if (((ExtraInfo) ((Attribute) item).extra).wide) {
					faceResolution = 64;
				}

				if (faceResolution > maxSize) {
					maxSize = faceResolution;
				}

				// A single face with a positive slot count sets the flag for the whole cube.
				if (((Counter) ((ComponentHolder) item).slots).count > 0) {
					hasAlpha = true;
				}
			}

			for (int face = 0; face < 6; ++face) {
				// Every face is read at maxSize by maxSize, even a face whose own resolution was
				// smaller.
				faceData[face] = sampler.readInts(maxSize, 1.0F, maxSize,
						faceIndices[face], (byte) -93, false);
			}

			this.texture = new NodeFactory(this.context, ImageFormat.rgba,
					UsageFlags.usage, maxSize, hasAlpha, faceData);
		}

		return this.texture;
	}
}
