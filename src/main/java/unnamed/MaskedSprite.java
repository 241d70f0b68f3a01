/*
 * Builds a sprite texture from a row-run mask: in row y, rowLengths[y] pixels starting at
 * paddingLeft[y] are fully opaque and the rest stay zero. If the window supports ALPHA with
 * extended usage, the mask is one byte per pixel (-1 is 0xFF). Otherwise it is packed ints holding
 * opaque black.
 */
package unnamed;

final class MaskedSprite extends RenderContext2 {

	AudioSink sprite;

	private MaskedSprite(Window texFactory, int width, int height, byte[] alphaData) {
		this.sprite = texFactory.createTexture(ImageFormat.ALPHA, width, height, false, alphaData);
		this.sprite.setFlags(false, false);
	}

	final static MaskedSprite create(Window window, int width, int height, int[] paddingLeft, int[] rowLengths) {
		if (window.supportsFormat(ImageFormat.ALPHA, UsageFlags.extended)) {
			byte[] alphaData = new byte[width * height];
			for (int y = 0; y < height; y++) {
				// Runs must fit in their row, or they spill into the next row. Example: width 4,
				// paddingLeft[1] 1 and rowLengths[1] 2 fill indices 5 and 6.
				int dst = y * width + paddingLeft[y];
				for (int x = 0; x < rowLengths[y]; x++) {
					alphaData[dst++] = -1;
				}
			}
			return new MaskedSprite(window, width, height, alphaData);
		} else {
			int[] row = new int[width * height];
			for (int y = 0; y < height; y++) {
				int dst = y * width + paddingLeft[y];
				for (int x = 0; x < rowLengths[y]; x++) {
					row[dst++] = -16777216;
				}
			}
			return new MaskedSprite(window, width, height, row);
		}
	}

	private MaskedSprite(Window window, int width, int height, int[] pixelData) {
		this.sprite = window.createTexture(width, height, false, pixelData);
		this.sprite.setFlags(false, false);
	}
}
