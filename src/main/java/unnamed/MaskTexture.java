package unnamed;

final class MaskTexture extends RenderContext2 {

	Texture texture;

	/**
	 * Makes one byte per pixel, 255 inside each row's run and 0 elsewhere; e.g. width 4,
	 * starts[1]=1 and lengths[1]=2 set bytes 5 and 6. starts and lengths need at least height
	 * entries, and a run past width spills into the next row.
	 */
	static final MaskTexture createMask(RenderContext ctx, int width, int height, int[] starts, int[] lengths) {

		byte[] data = new byte[width * height];
		for (int row = 0; row < height; row++) {
			int off = row * width + starts[row];
			for (int j = 0; j < lengths[row]; j++) {
				data[off++] = (byte) 255;
			}
		}

		return new MaskTexture(ctx, width, height, data);
	}
	
	private MaskTexture(RenderContext ctx, int w, int h, byte[] data) {
		// Uploads the bytes as a single-channel alpha texture, then configures it with both flags
		// off.
		this.texture = Texture.createTextureFromBytes(ctx, ImageFormat.ALPHA, UsageFlags.usage, w, h, false, data, ImageFormat.ALPHA);
		this.texture.configure(false, false);
	}

}
