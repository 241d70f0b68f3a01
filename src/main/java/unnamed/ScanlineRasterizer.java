/*
 * Fills a polygon on a camera one horizontal span at a time, keeping its edge table in static
 * fields. rasterizeSpans empties the table and addEdges turns consecutive vertices into edge
 * records. initEdges sorts them by top row and starts those crossing the first row.
 * advanceScanline then returns one span per call from pairs of active edges sorted by x, which
 * gives an even-odd fill. Because all state is static, calls must not overlap.
 */
package unnamed;

final class ScanlineRasterizer {
	private static int activeStart;
	private static int spanStart;
	private static int scanline;
	private static int cursor;
	private static int size;
	private static int activeEnd;
	private static int spanEnd;
	/**
	 * Four-int records holding top x, top y, bottom x and bottom y. Once an edge is active, slot 0
	 * holds its 16.16 fixed-point x and slot 2 its step per row.
	 */
	private static int[] edges;

	/**
	 * Treats the vertices as a closed loop, starting with the edge from the last vertex to the
	 * first, and skips horizontal edges. Each x,y pair adds at most one four-int record, hence the
	 * room for size plus twice length.
	 */
	private static final void addEdges(int[] source, int start, int length) {
		int needed = ScanlineRasterizer.size + (length << 1);
		if (edges == null || edges.length < needed) {
			int[] grown = new int[needed];
			for (int i = 0; i < ScanlineRasterizer.size; i++) {
				grown[i] = edges[i];
			}
			edges = grown;
		}
		int end = length + start;
		int prevVertex = end - 2;
		for (int curVertex = start; curVertex < end; curVertex += 2) {
			int prevY = source[prevVertex + 1];
			int curY = source[curVertex + 1];
			if (prevY < curY) {
				edges[ScanlineRasterizer.size++] = source[prevVertex];
				edges[ScanlineRasterizer.size++] = prevY;
				edges[ScanlineRasterizer.size++] = source[curVertex];
				edges[ScanlineRasterizer.size++] = curY;
			}
			else if (curY < prevY) {
				edges[ScanlineRasterizer.size++] = source[curVertex];
				edges[ScanlineRasterizer.size++] = curY;
				edges[ScanlineRasterizer.size++] = source[prevVertex];
				edges[ScanlineRasterizer.size++] = prevY;
			}
			prevVertex = curVertex;
		}
	}

	static final void rasterize(Camera camera, int[] source, int color) {
		ScanlineRasterizer.rasterizeSpans(camera, source, 0, source.length, color, null, null);
	}

	/**
	 * Quicksort of records by top y, with the first record as pivot. Smaller records fill the hole
	 * ahead of the pivot, which ends in its final slot before both sides recurse.
	 */
	private static final void sortEdges(int start, int end) {
		if (end <= start + 4) {
			return;
		}
		int i = start;
		int centerY = edges[i + 1];
		int centerX = edges[i];
		int centerDx = edges[i + 2];
		int centerDy = edges[i + 3];
		for (int j = start + 4; j < end; j+=4) {
			int testY = edges[j + 1];
			if (testY >= centerY) continue;
			edges[i] = edges[j];
			edges[i + 1] = testY;
			edges[i + 2] = edges[j + 2];
			edges[i + 3] = edges[j + 3];
			edges[j] = edges[i += 4];
			edges[j + 1] = edges[i + 1];
			edges[j + 2] = edges[i + 2];
			edges[j + 3] = edges[i + 3];
		}
		edges[i] = centerX;
		edges[i + 1] = centerY;
		edges[i + 2] = centerDx;
		edges[i + 3] = centerDy;
		ScanlineRasterizer.sortEdges(start, i);
		ScanlineRasterizer.sortEdges(i + 4, end);
	}

	static final void rasterize(Camera camera, int[] source, int color, int[] insets, int[] trimInsets) {
		ScanlineRasterizer.rasterizeSpans(camera, source, 0, source.length, color, insets, trimInsets);
	}

	/**
	 * An ended edge is overwritten by the record at activeStart, which then advances, so the live
	 * range stays at activeStart to activeEnd. A row with no live edges loops on to the next row.
	 * Returns false at maxY, or when every edge has ended, in which case size is zeroed.
	 */
	private static final boolean advanceScanline(int maxY) {
		int activeEnd = ScanlineRasterizer.activeEnd;
		int cursor = ScanlineRasterizer.cursor;
		while (cursor >= activeEnd) {
			if (++ScanlineRasterizer.scanline >= maxY) {
				return false;
			}
			int activeStart = ScanlineRasterizer.activeStart;
			while (activeEnd < ScanlineRasterizer.size) {
				int y = edges[activeEnd + 1];
				if (ScanlineRasterizer.scanline < y) break;
				int xStart = edges[activeEnd];
				int slope = (((edges[activeEnd + 2] - xStart) << 16) / (edges[activeEnd + 3] - y));
				edges[activeEnd] = 0x8000 + (xStart << 16);
				edges[activeEnd + 2] = slope;
				activeEnd += 4;
			}
			int i = activeStart;
			while (i < activeEnd) {
				int y = edges[i + 3];
				if (ScanlineRasterizer.scanline >= y) {
					edges[i] = edges[activeStart];
					edges[i + 1] = edges[++activeStart];
					edges[i + 2] = edges[++activeStart];
					edges[i + 3] = edges[++activeStart];
					++activeStart;
				}
				i += 4;
			}
			if (activeStart == ScanlineRasterizer.size) {
				ScanlineRasterizer.size = 0;
				return false;
			}
			ScanlineRasterizer.bubbleSortEdges(activeStart, activeEnd);
			cursor = activeStart;
			ScanlineRasterizer.activeStart = activeStart;
			ScanlineRasterizer.activeEnd = activeEnd;
		}
		// Adjacent edges give one span per pair, and both step by their slope, ready for the next
		// row.
		ScanlineRasterizer.spanStart = edges[cursor] >> 16;
		ScanlineRasterizer.spanEnd = edges[cursor + 4] >> 16;
		edges[cursor] = edges[cursor] + edges[cursor + 2];
		edges[cursor + 4] = edges[cursor + 4] + edges[cursor + 6];
		ScanlineRasterizer.cursor = cursor + 8;
		return true;
	}

	/**
	 * Orders active records by current x in slot 0, carrying slots 2 and 3 along; slot 1, the top
	 * y, is no longer read and stays put. Stops after a pass with no swap.
	 */
	private static final void bubbleSortEdges(int start, int end) {
		for (int remaining = end; remaining >= start + 8; remaining-=4) {
			boolean sorted = true;
			for (int j = start + 4; j < remaining; j+=4) {
				int prevY = edges[j - 4];
				int curY = edges[j];
				if (prevY <= curY) continue;
				sorted = false;
				edges[j - 4] = curY;
				edges[j] = prevY;
				int tmpX = edges[j - 2];
				edges[j - 2] = edges[j + 2];
				edges[j + 2] = tmpX;
				int tmpDx = edges[j - 1];
				edges[j - 1] = edges[j + 3];
				edges[j + 3] = tmpDx;
			}
			if (!sorted) continue;
			break;
		}
	}

	private static final void initEdges(int minY) {
		if (size < 0) {
			cursor = 0;
			activeEnd = 0;
			activeStart = 0;
			scanline = 2147483646;
			return;
		}
		sortEdges(0, size);
		int startScanline = edges[1];
		if (startScanline < minY) {
			startScanline = minY;
		}
		int activeStart = 0;
		int i = 0;
		while (i < size) {
			int yStart = edges[i + 1];
			if (startScanline < yStart) break;
			int xStart = edges[i];
			// Example: an edge from (10,0) to (20,10) gets slope (10<<16)/10 = 65536, one pixel
			// per row. Adding 0x8000, half a pixel, makes the later shift by 16 round to nearest,
			// and edges that began above minY skip ahead by the rows already covered.
			int slope = (((edges[i + 2] - xStart) << 16) / (edges[i + 3] - yStart));
			edges[i] = 0x8000 + (xStart << 16) + (startScanline - yStart) * slope;
			edges[i + 2] = slope;
			i += 4;
		}
		int activeEnd = i;
		ScanlineRasterizer.activeStart = activeStart;
		ScanlineRasterizer.activeEnd = activeEnd;
		ScanlineRasterizer.cursor = activeEnd;
		// One row early, so the first advanceScanline call, finding cursor at activeEnd, steps
		// onto startScanline.
		ScanlineRasterizer.scanline = startScanline - 1;
	}

	private static final void rasterizeSpans(Camera camera, int[] source, int start, int length, int color, int[] insets, int[] trimInsets) {
		int[] viewport = new int[4];
		camera.getViewport(viewport);
		if (insets != null && viewport[3] - viewport[1] != insets.length) {
			throw new IllegalStateException();
		}
		ScanlineRasterizer.reset();
		ScanlineRasterizer.addEdges(source, start, length);
		ScanlineRasterizer.initEdges(viewport[1]);
		while (ScanlineRasterizer.advanceScanline(viewport[3])) {
			int spanStart = ScanlineRasterizer.spanStart;
			int spanEnd = ScanlineRasterizer.spanEnd;
			int y = ScanlineRasterizer.scanline;
			// Clips each row to viewport[0]+insets[row] through that plus trimInsets[row]. For
			// example, 100, 5 and 50 cut a 90..200 span to 105..155. trimInsets must come with
			// insets.
			if (insets != null) {
				int row = y - viewport[1];
				if (spanStart < insets[row] + viewport[0]) {
					spanStart = insets[row] + viewport[0];
				}
				if (spanEnd > insets[row] + trimInsets[row] + viewport[0]) {
					spanEnd = insets[row] + trimInsets[row] + viewport[0];
				}
				if (spanEnd - spanStart <= 0) continue;
			}
			camera.drawSpan(spanStart, y, spanEnd - spanStart, color, 1);
		}
	}

	private static final void reset() {
		ScanlineRasterizer.size = 0;
	}
}
