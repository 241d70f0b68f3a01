/*
 * Stores a palette-indexed image whose pixels are indexes into palette. The constructor narrows
 * sizes to byte, so a width of 200 becomes -56, and it stores len in offset and offset in depth.
 */
package unnamed;

final class IndexedImage {
	byte width;
	byte height;
	byte depth;
	int offset;
	byte flags;
	int[] palette;
	byte[] pixels;

	IndexedImage(int width, int height, int len, int offset, int individualHeight, int[] palette, byte[] colourIndexes) {
		this.width = (byte) width;
		this.height = (byte) height;
		this.offset = len;
		this.depth = (byte) (offset);
		this.flags = (byte) individualHeight;
		this.palette = palette;
		this.pixels = colourIndexes;
	}
}
