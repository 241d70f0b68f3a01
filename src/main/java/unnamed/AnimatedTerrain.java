/*
 * Builds 16-layer, 128×128 two-byte (luminance plus alpha) animation textures from static data
 * blocks that loadTextures generates once and every instance shares. Without volume textures, each
 * block becomes 16 separate 2D textures. With them, each block is unpacked into one 3D texture,
 * and, when the blitter is ready, a third block is blitted into an RGBA 3D overlay.
 */
package unnamed;

final class AnimatedTerrain {
	private static Object frameDataB;
	
	/**
	 * Only the 2D path fills frames and altFrames, and only the 3D path fills the Texture3D
	 * fields; the unused set stays null, and overlayLayer may stay null too.
	 */
	GpuTexture[] frames = null;
	GpuTexture[] altFrames;
	Texture3D secondaryLayer;
	Texture3D overlayLayer;
	Texture3D primaryLayer;

	boolean vboMode;
	
	private static Object frameDataA;
	
	private static Object overlayData;

	AnimatedTerrain(final RenderContext gl) {
		secondaryLayer = null;
		altFrames = null;

		overlayLayer = null;
		primaryLayer = null;

		vboMode = gl.volumeTextures;

		final int layers = 16;
		final int width = 128;
		final int height = 128;

		// check memory caches
		loadTextures(gl);
		
		if (!this.vboMode) {
			this.frames = new GpuTexture[layers];
			
			for (int frame = 0; frame < layers; ++frame) {
				// Each slice is 128*128*2 = 32768 bytes at offset frame*32768, so frame 3 starts
				// at byte 98304; 0xde1 is the OpenGL GL_TEXTURE_2D target.
				final byte[] data = Executor
						.readBytes(width * height * 2,
								1800119751, frameDataA, frame
										* (width * height * 2));
				
				this.frames[frame] = new GpuTexture(
						gl, 0xde1, 
						ImageFormat.LUMINANCE_ALPHA,
						UsageFlags.pixelType,
						width, height, true, data,
						ImageFormat.LUMINANCE_ALPHA, false);
			}
			
			this.altFrames = new GpuTexture[layers];
			
			for (int frame = 0; frame < layers; ++frame) {
				final byte[] data = Executor
						.readBytes(width * height * 2,
								1800119751, frameDataB, frame
										* (width * height * 2));
				
				this.altFrames[frame] = new GpuTexture(
						gl, 0xde1,
						ImageFormat.LUMINANCE_ALPHA,
						UsageFlags.pixelType,
						width, height, true, data,
						ImageFormat.LUMINANCE_ALPHA, false);
			}
		} else {
			

			final byte[] dataA = Decompressor.unpack(
					frameDataA, (byte) -88, false);
			
			this.primaryLayer = new Texture3D(gl,
					ImageFormat.LUMINANCE_ALPHA, 
					UsageFlags.pixelType, width, height, layers, dataA,
					ImageFormat.LUMINANCE_ALPHA);

			final byte[] dataB = Decompressor.unpack(
					frameDataB, (byte) -127, false);
			
			this.secondaryLayer = new Texture3D(gl,
					ImageFormat.LUMINANCE_ALPHA, 
					UsageFlags.pixelType, width, height, layers, dataB,
					ImageFormat.LUMINANCE_ALPHA);

			final ShaderBlitter blitter = gl.blitter;
			if (blitter.isReady()) {
				final byte[] data2 = Decompressor.unpack(overlayData,
						(byte) -125, false);
				
				this.overlayLayer = new Texture3D(gl, ImageFormat.RGBA,
						UsageFlags.pixelType, width, height, layers);
				final Texture3D destination = new Texture3D(gl,
						ImageFormat.LUMINANCE,
						UsageFlags.pixelType, width, height, layers, data2,
						ImageFormat.LUMINANCE);
				// A failed blit releases the overlay and leaves it null, a successful one finishes
				// it; the luminance source is released either way.
				if (!blitter.render(this.overlayLayer, destination, 2.0F)) {
					this.overlayLayer.release();
					this.overlayLayer = null;
				}
				else{
					this.overlayLayer.finish();
				}
				destination.release();
			}
		}

	}

	/**
	 * Each block is generated only while it is null, so later instances reuse it, and its
	 * 128×128×16 size must match what the constructor reads. The overlay block needs a ready
	 * blitter and otherwise stays null until a later call.
	 */
	private static final void loadTextures(final RenderContext gl) {

		if (frameDataA == null) {

			frameDataA = TextureFactory.create((byte) 98,
					false,
					new ByteMapBuffer().allocate(
							128, 128, 16));
		}
		
		if (frameDataB == null) {
			frameDataB = TextureFactory.create((byte) 98,
					false,
					new BlurFilter().generate(128, 128, 16));
		}

		if (gl.blitter.isReady()) {
			if (AnimatedTerrain.overlayData == null) {
				
				final int seed = 419684;
				final Object permutation = NoiseTable.seedPermutation(
						new ComponentHolder(),
						seed);
				
				final byte[] overlay = NoiseGenerator.generateNoise(128,
						128, 16, 8, permutation, 4.0F, 4.0F, 16.0F, 0.5F,
						0.6F);
				
				overlayData = TextureFactory.create((byte) 98,
						false, overlay);
			}
		}
	}
}
