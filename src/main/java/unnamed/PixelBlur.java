/*
 * Holds a side×side array of packed ARGB pixels that can be box-blurred once on construction or
 * scrolled with wraparound. Both operations write into a static scratch array shared by all
 * instances and then swap it with the pixel array, so an array passed in or returned earlier by
 * getPixels may later be reused as scratch.
 */
package unnamed;

final class PixelBlur extends BaseEvent {

	int width;
	private int side;
	private int[] pixels;
	boolean blurred;
	int cursor;

	private static int[] scratch;

	// shifts the pixels by dX columns and dY rows with wraparound
	final void scroll(final int dX, final int dY) {
		if ((dX != 0 || dY != 0)) {
			if ((scratch == null || scratch.length != this.pixels.length)) {
				scratch = new int[this.pixels.length];
			}

			final int len = this.pixels.length;
			// Both masks assume side is a power of two and the array holds side*side pixels: with
			// side 4 and dY 1, destination row 0 reads source row 1, and the last row wraps to row
			// 0.
			final int dx = side - 1; //mask
			final int ds = side * dY;
			final int dy = len - 1; //mask
			int i = 0;
			while (i < len) {
				final int y = ((i + ds) & dy);
				for (int x = 0; x < side; x++) {
					scratch[i + x] =  this.pixels[y + ((x + dX) & dx)];
				}
				i += side;
			}

			final int[] p = this.pixels;
			this.pixels = scratch;
			scratch = p;
		}
	}
	

	PixelBlur(final int sideWidth, final int hard, final int[] indexedSprite,
			final boolean benefitsHD) {
		this.width = sideWidth;
		this.side = hard;

		this.pixels = indexedSprite;
		if (benefitsHD) {

			final int[] tmpA = new int[side];
			final int[] tmpR = new int[side];
			final int[] tmpG = new int[side];
			final int[] tmpB = new int[side];

			if ((scratch == null || scratch.length != this.pixels.length)) {
				// allocate step buffer and use it for building time
				scratch = new int[this.pixels.length];
			}

			// 3x3 box blur with wraparound, built from running column sums
			final int fZ = side;

			final int mW = side - 1;
			final int mH = side - 1;

			final int sum = side * side;

			int passLeft = fZ;
			int passRight = fZ;

			// Phase 1 sums rows 0, side-1 and side-2 into each column, a window centred on the
			// last row, which phase 2 writes first; with side 4 that is rows 0, 3 and 2.
			int wrapLoop = 2;
			
			//phase 1: build columns
			do {
				for (int x = mW; x >= 0; --x) {
					final int v = this.pixels[--passLeft];
					tmpA[x] += ((v >> 24) & 255);
					tmpR[x] += ((v >> 16) & 255);
					tmpG[x] += ((v >> 8) & 255);
					tmpB[x] += ((v) & 255);
				}
				if (passLeft == 0) {
					passLeft = sum;
				}
				wrapLoop--;
			} while (wrapLoop >= 0);

			//phase 2: build rows and single pass blur inline
			int tail = sum;
			for (int y = mH; y >= 0; --y) {
				
				wrapLoop = 2;
				int headY = 1;
				int tailY = 1;

				int a = 0;
				int r = 0;
				int g = 0;
				int b = 0;

				// Seeds the horizontal window with columns 0, side-1 and side-2, centred on the
				// last column; each step then adds the next column leftward and drops the
				// rightmost one, wrapping at 0.
				do {
					--headY;
					a += tmpA[headY];
					r += tmpR[headY];
					g += tmpG[headY];
					b += tmpB[headY];
					if (headY == 0) {
						headY = side;
					}

					wrapLoop--;
				} while (wrapLoop >= 0);

				
				for (int x = mW; x >= 0; --x) {
					headY--;
					tailY--;

					// Each sum covers nine pixels, so dividing by 9 gives the mean; alpha is
					// blurred like the colors.
					final int ca = a / 9;
					final int cr = r / 9;
					final int cg = g / 9;
					final int cb = b / 9;

					scratch[--tail] = (ca & 0xff) << 24 | (cr & 0xff) << 16
							| (cg & 0xff) << 8 | (cb & 0xff);

					a += tmpA[headY] - tmpA[tailY];
					r += tmpR[headY] - tmpR[tailY];
					g += tmpG[headY] - tmpG[tailY];
					b += tmpB[headY] - tmpB[tailY];

					if (headY == 0) {
						headY = side;
					}

					if (tailY == 0) {
						tailY = side;
					}
				}

				// Moves the column sums up one row, adding the row just above the window through
				// passLeft and removing the row below it through passRight (row 0 first, by
				// wraparound).
				for (int x = mW; x >= 0; x--) {
					final int v = this.pixels[--passLeft];
					final int i = this.pixels[--passRight];
					tmpA[x] += (((v >> 24) & 255) - ((i >> 24) & 255));
					tmpR[x] += (((v >> 16) & 255) - ((i >> 16) & 255));
					tmpG[x] += (((v >> 8) & 255) - ((i >> 8) & 255));
					tmpB[x] += (((v) & 255) - ((i) & 255));
				}

				if (passLeft == 0) {
					passLeft = sum;
				}
				if (passRight == 0) {
					passRight = sum;
				}
			}

			final int[] tmp = this.pixels;
			this.pixels = scratch;
			scratch = tmp;
		}
	}

	final int[] getPixels() {
		return this.pixels;
	}
}
