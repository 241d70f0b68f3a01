/*
 * Decodes and applies a Vorbis type 1 floor. The constructor reads the floor's setup from
 * VorbisDecoder's bit stream: the partition classes, the subclass books, the multiplier and every
 * point's x position. For each packet, decode reads the points' y values into yList. synthesize
 * then predicts and corrects each point into finalY and multiplies vector by the line through the
 * kept points, looked up in the shared inverseDbTable. yList, finalY and step2 are reused from
 * packet to packet, so decode must run before synthesize.
 */
package unnamed;

final class Floor {

	/**
	 * The y range for each multiplier from 1 to 4; for example, multiplier 2 gives 128.
	 */
	private static final int[] RANGES = {256, 128, 86, 64};
	private static float[] inverseDbTable;
	private int[] partitionClasses;
	private int[] classDimensions;
	private int[] classSubclasses;
	private int[] classMasterbooks;
	private int[][] subclassBooks;
	private int multiplier;
	private int[] xList;
	private int[] yList;
	private int[] finalY;
	private boolean[] step2;

	Floor() {
		// These first 16 bits are read and discarded.
		VorbisDecoder.readBits(16);
		int partitions = VorbisDecoder.readBits(5);
		int maxClass = -1;
		partitionClasses = new int[partitions];
		for (int a = 0; a < partitions; a++) {
			partitionClasses[a] = VorbisDecoder.readBits(4);
			if (partitionClasses[a] > maxClass) {
				maxClass = partitionClasses[a];
			}
		}
		// Classes run from 0 to maxClass; with no partitions maxClass stays -1, so these arrays
		// are empty.
		classDimensions = new int[maxClass + 1];
		classSubclasses = new int[maxClass + 1];
		classMasterbooks = new int[maxClass + 1];
		subclassBooks = new int[maxClass + 1][];
		for (int a = 0; a <= maxClass; a++) {
			classDimensions[a] = VorbisDecoder.readBits(3) + 1;
			classSubclasses[a] = VorbisDecoder.readBits(2);
			if (classSubclasses[a] != 0) {
				classMasterbooks[a] = VorbisDecoder.readBits(8);
			}
			subclassBooks[a] = new int[1 << classSubclasses[a]];
			for (int b = 0; b < 1 << classSubclasses[a]; b++) {
				// Books are stored plus one, so a stored 0 becomes -1, meaning no book, and its y
				// reads as 0.
				subclassBooks[a][b] = VorbisDecoder.readBits(8) - 1;
			}
		}
		multiplier = VorbisDecoder.readBits(2) + 1;
		int rangeBits = VorbisDecoder.readBits(4);
		// The two end points come first: xList[0] stays 0 and xList[1] is the full width. For
		// example, two partitions whose classes have 3 dimensions each give a count of 8.
		int count = 2;
		for (int a = 0; a < partitions; a++) {
			count += classDimensions[partitionClasses[a]];
		}
		xList = new int[count];
		xList[1] = 1 << rangeBits;
		int values = 2;
		for (int a = 0; a < partitions; a++) {
			for (int b = 0; b < classDimensions[partitionClasses[a]]; b++) {
				xList[values++] = VorbisDecoder.readBits(rangeBits);
			}
		}
		yList = new int[count];
		finalY = new int[count];
		step2 = new boolean[count];
		// Built once and shared by every Floor: entry a is 1.0649863^(a-255), so entry 255 is 1.0.
		if (inverseDbTable == null) {
			float[] table = new float[256];
			for (int a = 0; a < 256; a++) {
				table[a] = (float)Math.pow(1.0649863, a - 255);
			}
			inverseDbTable = table;
		}
	}

	final boolean decode() {
		// A 0 bit means the floor is unused in this packet; yList then keeps the previous packet's
		// values.
		if (VorbisDecoder.readBit() == 0) {
			return false;
		}
		int range = RANGES[multiplier - 1];
		int bits = BitMath.ilog(range - 1, true);
		yList[0] = VorbisDecoder.readBits(bits);
		yList[1] = VorbisDecoder.readBits(bits);
		int offset = 2;
		for (int a = 0; a < partitionClasses.length; a++) {
			int cls = partitionClasses[a];
			int dims = classDimensions[cls];
			int subBits = classSubclasses[cls];
			int subMask = (1 << subBits) - 1;
			int value = 0;
			if (subBits > 0) {
				// The master book's value gives each dimension subBits bits, lowest first, to pick
				// that dimension's subclass book.
				value = VorbisDecoder.modes[classMasterbooks[cls]].decodeEntry();
			}
			for (int b = 0; b < dims; b++) {
				int book = subclassBooks[cls][value & subMask];
				value >>>= subBits;
				yList[offset + b] = book >= 0 ? VorbisDecoder.modes[book].decodeEntry() : 0;
			}
			offset += dims;
		}
		return true;
	}

	/**
	 * Returns the y at x on the line from (x0,y0) to (x1,y1), truncated toward y0. For example,
	 * (0,10) to (8,2) at x=2 gives dy=-8, err=16, off=2, so the result is 8.
	 */
	private static int renderPoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		int err = Math.abs(dy) * (x - x0);
		int off = err / (x1 - x0);
		return dy < 0 ? y0 - off : y0 + off;
	}

	final void synthesize(float[] vector, int n) {
		int count = xList.length;
		int range = RANGES[multiplier - 1];
		step2[0] = true;
		step2[1] = true;
		finalY[0] = yList[0];
		finalY[1] = yList[1];
		for (int a = 2; a < count; a++) {
			int low = 0;
			int high = 1;
			int lowX = -1;
			int highX = 0x7fffffff;
			// Finds the nearest earlier points on each side of this x; they give the prediction.
			for (int b = 0; b < a; b++) {
				int x = xList[b];
				if (x < xList[a] && x > lowX) {
					low = b;
					lowX = x;
				}
				if (x > xList[a] && x < highX) {
					high = b;
					highX = x;
				}
			}
			int predicted = renderPoint(lowX, finalY[low], highX, finalY[high], xList[a]);
			int value = yList[a];
			int highRoom = range - predicted;
			int lowRoom = predicted;
			// room is twice the smaller distance from the prediction to 0 or to range. With range
			// 128 and predicted 100: highRoom is 28, lowRoom is 100, room is 56. A value of 60
			// gives 100-60+28-1=67, 5 gives 97 and 4 gives 102.
			int room = highRoom < lowRoom ? highRoom * 2 : lowRoom * 2;
			if (value != 0) {
				step2[low] = true;
				step2[high] = true;
				step2[a] = true;
				if (value >= room) {
					finalY[a] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
				} else {
					finalY[a] = (value & 0x1) != 0 ? predicted - (value + 1) / 2 : predicted + value / 2;
				}
			} else {
				// A zero keeps the prediction and is not drawn unless a later point marks it.
				step2[a] = false;
				finalY[a] = predicted;
			}
		}
		Integer[] order = new Integer[count];
		for (int a = 0; a < count; a++) {
			order[a] = a;
		}
		// Sorts the point indices by x so lines are drawn left to right.
		java.util.Arrays.sort(order, (p, q) -> xList[p] - xList[q]);
		int lx = 0;
		int ly = finalY[order[0]] * multiplier;
		int hx = 0;
		int hy = 0;
		for (int a = 1; a < count; a++) {
			int i = order[a];
			if (step2[i]) {
				hx = xList[i];
				hy = finalY[i] * multiplier;
				renderLine(lx, ly, hx, hy, vector, n);
				lx = hx;
				ly = hy;
			}
		}
		// Past the last drawn point, the rest of vector is scaled by that point's level, clamped
		// to 0..255.
		float level = inverseDbTable[Math.min(Math.max(hy, 0), 255)];
		for (int a = hx; a < n; a++) {
			vector[a] *= level;
		}
	}

	private static void renderLine(int x0, int y0, int x1, int y1, float[] vector, int n) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		// base is the whole-number slope and ady the remainder left over, which the error term
		// spreads across the steps.
		int base = dy / adx;
		int ady = Math.abs(dy) - Math.abs(base) * adx;
		int sy = dy < 0 ? base - 1 : base + 1;
		int y = y0;
		int err = 0;
		if (x0 < n) {
			// y & 0xff wraps values outside 0..255 instead of clamping them.
			vector[x0] *= inverseDbTable[y & 0xff];
		}
		for (int x = x0 + 1; x < x1 && x < n; x++) {
			err += ady;
			if (err >= adx) {
				err -= adx;
				y += sy;
			} else {
				y += base;
			}
			vector[x] *= inverseDbTable[y & 0xff];
		}
	}
}
