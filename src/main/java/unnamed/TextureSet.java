/*
 * Builds noise and detail textures from two shared 128 × 128 × 16 sources that are generated once.
 * When volume textures and the format are supported they become single 3D LUMINANCE volumes;
 * otherwise each becomes 16 separate 2D layers. isReady reports whether the chosen noise form
 * exists, and ensureNormalMap lazily turns a third shared noise source into an RGBA volume of
 * normals plus height.
 */
package unnamed;

final class TextureSet {

	private Window renderer;
	PixelSource normalMap;
	private PixelSource noiseVolume;
	AudioSink[] detailLayers;
	AudioSink texture;
	private AudioSink[] noiseLayers;
	boolean volumetric;
	PixelSource detailVolume;
	private static Object normalSource;
	private static Object detailData;
	private static Object noiseData;

	final boolean isReady() {
		if (volumetric) {
			if (noiseVolume != null)
				return true;
			return false;
		}
		// Only the noise form is checked; the detail textures are built alongside it in the
		// constructor.
		if (noiseLayers != null)
			return true;
		return false;
	}

	final boolean ensureNormalMap() {
		if (!renderer.hasVolumeTextures)
			return false;
		if (normalMap == null) {
			if (normalSource == null)
				normalSource = TextureFactory.create((byte) 98, false,
						NoiseGenerator.generateNoise(128, 128, 16, 8,
								NoiseTable.seedPermutation(
										new ComponentHolder(), 419684),
								4.0F, 4.0F, 16.0F, 0.5F, 0.6F));
			byte[] heightmap = Decompressor.getBytes(normalSource, (byte) -80, false);
			byte[] normals = new byte[heightmap.length * 4];
			int index = 0;
			int y2 = 0;
			// Each texel stores the normal derived from neighbouring heights, followed by the height itself.
			while (y2 < 16) {
				int offset = y2 * 128 * 128;
				int start = offset;
				for (int y = 0; y < 128; y++) {
					int line = start + y * 128;
					// Neighbour rows and columns wrap with & 127, so the slice tiles seamlessly;
					// each slice is 128 × 128 bytes at offset y2 × 16384.
					int line1 = start + (y - 1 & 127) * 128;
					int line2 = start + (y + 1 & 127) * 128;
					for (int x = 0; x < 128; x++) {
						float dy = (heightmap[line1 + x] & 255)
								- (heightmap[line2 + x] & 255);
						float dx = (heightmap[line + (x - 1 & 127)] & 255)
								- (heightmap[line + (x + 1 & 127)] & 255);
						// The vector (dx, 128, dy) is scaled to length 128 and biased by 127, so a
						// flat area gives bytes 127, 255, 127.
						float sc = (float) (128.0 / Math
								.sqrt(dx * dx + 128.0F * 128.0F + dy * dy));
						normals[index++] = (byte) (int) (dx * sc + 127.0F);
						normals[index++] = (byte) (int) (sc * 128.0F + 127.0F);
						normals[index++] = (byte) (int) (dy * sc + 127.0F);
						normals[index++] = heightmap[offset++];
					}
				}
				y2++;
			}
			normalMap = renderer.createTexture(ImageFormat.RGBA, 128, 128, 16, true, normals);
		}
		// Returns false only if createTexture returned null.
		if (normalMap != null)
			return true;
		return false;
	}

	private final static void loadSources() {
		if (noiseData == null)
			noiseData = TextureFactory.create((byte) 98, false, new ByteImageBuilder()
					.generatePixels(128, 128, 16));
		if (detailData == null)
			detailData = TextureFactory.create((byte) 98, false, new SampleBuffer2()
					.render(128, 128, 16));
	}

	TextureSet(Window _renderer) {
		noiseLayers = null;
		normalMap = null;
		detailLayers = null;
		noiseVolume = null;
		detailVolume = null;
		renderer = _renderer;
		volumetric = renderer.hasVolumeTextures;
		// The volume path also needs LUMINANCE support; without it the 2D path is tried, and if
		// checkFormat fails too the constructor returns with every texture null, so isReady stays
		// false.
		if (volumetric
				&& !renderer.supportsFormat(ImageFormat.LUMINANCE, UsageFlags.UNSIGNED_BYTE))
			volumetric = false;
		if (!volumetric)
			if (!renderer.checkFormat(ImageFormat.LUMINANCE, UsageFlags.UNSIGNED_BYTE))
				return;
		loadSources();
		if (!volumetric) {
			noiseLayers = new AudioSink[16];
			for (int layer = 0; layer < 16; layer++) {
				// Each layer is read from the shared source at a 32768-byte stride.
				byte[] layerData = Executor.readBytes(32768, 1800119751,
						noiseData, layer * 32768);
				noiseLayers[layer] = renderer.createTexture(ImageFormat.LUMINANCE, 128,
						128, true, layerData);
			}
			detailLayers = new AudioSink[16];
			for (int layer = 0; layer < 16; layer++) {
				byte[] layerData = Executor.readBytes(32768, 1800119751,
						detailData, layer * 32768);
				detailLayers[layer] = renderer.createTexture(ImageFormat.LUMINANCE, 128,
						128, true, layerData);
			}
		} else {
			byte[] noiseBytes = Decompressor.getBytes(noiseData, (byte) -102, false);
			noiseVolume = renderer.createTexture(ImageFormat.LUMINANCE, 128, 128,
					16, true, noiseBytes);
			byte[] detailBytes = Decompressor.getBytes(detailData, (byte) -64, false);
			detailVolume = renderer.createTexture(ImageFormat.LUMINANCE, 128,
					128, 16, true, detailBytes);
		}
	}
}
