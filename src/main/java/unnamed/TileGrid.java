/*
 * Draws a rectangle outline into PixelRaster rows, with the edges read from the mask's data and
 * scaled by the two start arguments. A rectangle wholly inside the clip bounds is drawn directly.
 * Otherwise its edges are clamped to the clip bounds and only the visible sides are drawn.
 * Outlines wider than one pixel go to separate thick-line drawers, and some mask types trigger
 * extra highlight or outline calls.
 */
package unnamed;

final class TileGrid {
	static int[] emptyRow = new int[0];
	static int fillCalls;

	static final void fillTiles(int startX, int startY, byte length, Object mask) {
		int[] values = Tables.values;
		try {
			int by2 = values[4];
			// Nothing is drawn unless length exceeds values[4], and fillCalls counts only calls
			// that pass this check.
			if (length <= by2)
				return;
			fillCalls++;
			// Java uses only the low five bits of an int shift count, so each of these four shifts
			// is by 12, dividing the product by 4096. As the later indexing shows, minX and minY
			// hold the left and right columns, and maxX and maxY the top and bottom rows.
			int minX = startX * (((RectLeft) ((ComponentHolder) mask).data).left * 396158437) >> -1603656852;
			int minY = startX * (((RectRight) ((ComponentHolder) mask).data).right * -2145278123) >> -1787765140;
			int maxX = startY * (((RectTop) ((ComponentHolder) mask).data).top * 1472771205) >> 1699482060;
			int maxY = startY * (((RectBottom) ((ComponentHolder) mask).data).bottom * 2085453855) >> 1737391692;
			int color = ((RectColor) ((ComponentHolder) mask).data).color * -1782373691;
			int filled = ((RectStyle) ((ComponentHolder) mask).data).lineWidth * 1202829035;
			// Whole rectangle lies inside the clip area
			if (~minX <= ~(ClipLeft.value * -1978643915) && ~minY >= ~(ClipRight.value * 1800119751) && maxX >= -1851519891 * ClipTop.value && -1181188951 * ClipBottom.value >= maxY) {
				if (filled != 1) {
					ThickRectDrawer.draw(maxX, maxY, minX, color, minY, true, filled);
					return;
				}
				int top = maxX;
				int bottom = maxY;
				// After each horizontal span the row index moves inward, so the vertical loop does
				// not repaint the corners. For left 10, right 20, top 5 and bottom 8, rows 5 and 8
				// get spans, and rows 6 and 7 get pixels at columns 10 and 20.
				SpanFiller.fill(PixelRaster.rows[top++], minY, values[196], color, minX);
				SpanFiller.fill(PixelRaster.rows[bottom--], minY, values[436], color, minX);
				if (null != mask && mask.getClass() == HighlightTarget.class)
					Highlighter.draw(values[36], values[436], -509272579, values[223], values[8], values[123], values[329], values[266], null);
				for (int y = top; y <= bottom; y++) {
					int[] is = PixelRaster.rows[y];
					is[minY] = color;
					is[minX] = color;
				}
				return;
			}
			if (filled != 1) {
				ClippedThickRectDrawer.draw(minX, minY, maxY, color, filled, (byte) values[188], maxX);
				return;
			}
			int left = minX;
			int right = minY;
			int top = maxX;
			int bottom = maxY;
			// A rectangle lying wholly below or above the clip area draws nothing.
			if (-1181188951 * ClipBottom.value < top)
				return;
			if (bottom < -1851519891 * ClipTop.value)
				return;
			// Clamp the vertical edges to the clip area and remember whether each stays visible
			int leftVisible;
			// A column outside the clip area is moved onto the clip edge and flagged as not
			// visible, so its side is not drawn.
			if (-1978643915 * ClipLeft.value > left) {
				leftVisible = 0;
				left = ClipLeft.value * -1978643915;
			} else if (ClipRight.value * 1800119751 < left) {
				left = 1800119751 * ClipRight.value;
				leftVisible = 0;
			} else
				leftVisible = 1;
			int rightVisible;
			if (right < -1978643915 * ClipLeft.value) {
				right = -1978643915 * ClipLeft.value;
				rightVisible = 0;
			} else if (right <= 1800119751 * ClipRight.value)
				rightVisible = 1;
			else {
				right = ClipRight.value * 1800119751;
				rightVisible = 0;
			}
			// A top edge above the clip area is skipped, and the sides start from the clip top
			// instead. The bottom edge is handled the same way.
			if (top < -1851519891 * ClipTop.value)
				top = ClipTop.value * -1851519891;
			else
				SpanFiller.fill(PixelRaster.rows[top++], right, values[161], color, left);
			if (-1181188951 * ClipBottom.value >= bottom)
				SpanFiller.fill(PixelRaster.rows[bottom--], right, values[207], color, left);
			else
				bottom = ClipBottom.value * -1181188951;
			// With both sides clamped, only the horizontal spans appear.
			if (leftVisible != 0 && rightVisible != 0) {
				for (int y = top; bottom >= y; y++) {
					int[] is = PixelRaster.rows[y];
					is[right] = color;
					is[left] = color;
				}
				if (mask == null)
					return;
				// The outline hook runs only on this two-sided path, and only for a MarkerA mask
				// whose data equals false or for a Slot mask.
				if (mask.getClass() == MarkerA.class && ((ComponentHolder) mask).data.equals(false) || mask.getClass() == Slot.class)
					OutlineHook.run(values[631], values[146], values[343], null);
				return;
			}
			if (leftVisible != 0) {
				for (int y = top; y <= bottom; y++)
					PixelRaster.rows[y][left] = color;
				return;
			}
			if (rightVisible != 0) {
				for (int y = top; y <= bottom; y++)
					PixelRaster.rows[y][right] = color;
			}
		} catch (RuntimeException exception) {
			throw ErrorReporter.wrap(exception, new StringBuilder().append(decodedStrings[0]).append(startX).append((char) values[3]).append(startY).append((char) values[3]).append(length).append((char) values[3]).append(mask != null ? decodedStrings[2] : decodedStrings[1]).append((char) values[4]).toString());
		}
	}

	static int[][] emptyGrid = new int[][]{};
	static Object emptyContext = NodeFactory2.create(new ComponentHolder(), 3, true, 33);
	static int preload = 1763542944;

	private static String decryptString(char c[])
	{
		int i = c.length;
		for(int k = 0; i > k; k++)
		{
			char ch = c[k];
			switch(k % 5)
			{
				case 0: // '\0'
					ch ^= 0x2f;
					break;

				case 1: // '\001'
					ch ^= 0x6d;
					break;

				case 2: // '\002'
					ch ^= 0x46;
					break;

				case 3: // '\003'
					ch ^= 0x6d;
					break;

				default:
					ch ^= 3;
					break;
			}
			c[k] = ch;
		}

		return (new String(c)).intern();
	}

	static String decodeString(String s)
	{
		String secret = "";

		char c[];
		int k;
		for(c = new char[s.length()], k = c.length - 1; k >= 0; c[k] = (char)(s.charAt(k) ^ secret.charAt(k % secret.length()) & 0x3f), k--)
		{
		}
		return new String(c);
	}

	private static char[] toCharBuffer(String s)
	{
		char c[] = s.toCharArray();
		if(c.length == 1)
			c[0] ^= 3;
		return c;
	}

	private static final String decodedStrings[] = {
			decryptString(toCharBuffer(decodeString(""))),
			decryptString(toCharBuffer(decodeString(""))),
			decryptString(toCharBuffer(decodeString("")))
	};
}
