/*
 * Copies and fills index ranges of float, Object, long, int and byte arrays with unrolled loops,
 * eight writes per block (four for longs), then a one-element tail loop. The copy methods take
 * their arguments in System.arraycopy order. When source and destination are the same array and
 * the destination starts inside the source range, they copy backwards from the end; otherwise they
 * copy forwards. No method checks bounds itself, so a bad index throws
 * ArrayIndexOutOfBoundsException partway through, after earlier elements are already written.
 */
package unnamed;

final class ArrayUtil {
	/**
	 * Copying onto itself at the same position returns at once. A zero or negative length copies
	 * nothing on either path.
	 */
	static final void copyFloats(float[] src, int srcPos, float[] dst, int dstPos, int length) {
		if (src == dst) {
			if (srcPos == dstPos) {
				return ;
			}

			// Overlapping ranges with the destination after the source are copied backwards
			if (dstPos > srcPos && dstPos < srcPos + length) {
				// Turns length into the offset of the last element, so srcEnd and dstEnd point at
				// the final slots rather than one past them.
				length--;
				int srcEnd = srcPos + length;
				int dstEnd = dstPos + length;
				// threshold equals srcPos + 7, so the block loop runs while at least eight
				// elements remain. Example: srcPos 0, dstPos 2, length 10 gives srcEnd 9 and
				// dstEnd 11; one block moves 9..2 to 11..4 and leaves srcEnd at 1.
				int threshold = srcEnd - length + 7;

				while (srcEnd >= threshold) {
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
				}

				// Lowering threshold to srcPos lets the tail copy the last zero to seven elements;
				// in the example it moves 1 and 0 to 3 and 2.
				threshold -= 7;

				while (srcEnd >= threshold) {
					dst[dstEnd--] = src[srcEnd--];
				}

				return ;
			}
		}

		// The forward path serves separate arrays, disjoint ranges, and overlaps where the
		// destination lies before the source, since reads stay ahead of writes.
		int srcEnd = length + srcPos;

		// After subtracting 7, srcPos < srcEnd means at least eight elements remain. Example:
		// srcPos 0, length 10 gives srcEnd 3; one block copies 0..7, srcEnd becomes 10, and the
		// tail copies 8 and 9.
		srcEnd -= 7;

		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
		}

		srcEnd += 7;

		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
		}
	}

	/**
	 * Same algorithm as copyFloats; only references are copied, so both ranges end up pointing at
	 * the same objects.
	 */
	static final void copyObjects(Object[] src, int srcPos, Object[] dst, int dstPos, int length) {
		if (src == dst) {
			if (srcPos == dstPos) {
				return ;
			}

			if (dstPos > srcPos && dstPos < srcPos + length) {
				length--;
				int srcEnd = srcPos + length;
				int dstEnd = dstPos + length;
				int threshold = srcEnd - length + 7;

				while (srcEnd >= threshold) {
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
				}

				threshold -= 7;

				while (srcEnd >= threshold) {
					dst[dstEnd--] = src[srcEnd--];
				}

				return ;
			}
		}

		int srcEnd = length + srcPos;

		srcEnd -= 7;

		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
		}

		srcEnd += 7;

		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
		}
	}

	/**
	 * Zeros length ints from offset with the same forward block-and-tail pattern; a length of 0 or
	 * less writes nothing.
	 */
	static final void clearInts(int[] array, int offset, int length) {
		int end = offset + length - 7;

		while (offset < end) {
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
		}

		end += 7;

		while (offset < end) {
			array[offset++] = 0;
		}
	}

	/**
	 * Like clearInts but writes value; length 10 writes eight in one block and two in the tail.
	 */
	static final void fillInts(int[] array, int offset, int length, int value) {
		int end = offset + length - 7;

		while (offset < end) {
			array[offset++] = value;
			array[offset++] = value;
			array[offset++] = value;
			array[offset++] = value;
			array[offset++] = value;
			array[offset++] = value;
			array[offset++] = value;
			array[offset++] = value;
		}

		end += 7;

		while (offset < end) {
			array[offset++] = value;
		}
	}

	/**
	 * Unrolled four ways, so the thresholds are offset by 3 instead of 7. A forward copy of length
	 * 6 moves 0..3 in one block and 4 and 5 in the tail.
	 */
	static final void copyLongs(long[] src, int srcPos, long[] dst, int dstPos, int length) {
		if (src == dst) {
			if (srcPos == dstPos) {
				return ;
			}

			if (dstPos > srcPos && dstPos < srcPos + length) {
				length--;
				int srcEnd = srcPos + length;
				int dstEnd = dstPos + length;
				int threshold = srcEnd - length + 3;

				while (srcEnd >= threshold) {
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
				}

				threshold -= 3;

				while (srcEnd >= threshold) {
					dst[dstEnd--] = src[srcEnd--];
				}

				return ;
			}
		}

		int srcEnd = length + srcPos;

		srcEnd -= 3;

		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
		}

		srcEnd += 3;

		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
		}
	}

	static final void copyInts(int[] src, int srcPos, int[] dst, int dstPos, int length) {
		if (src == dst) {
			if (srcPos == dstPos) {
				return ;
			}

			if (dstPos > srcPos && dstPos < srcPos + length) {
				length--;
				int srcEnd = srcPos + length;
				int dstEnd = dstPos + length;
				int threshold = srcEnd - length + 7;

				while (srcEnd >= threshold) {
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
				}

				threshold -= 7;

				while (srcEnd >= threshold) {
					dst[dstEnd--] = src[srcEnd--];
				}

				return ;
			}
		}

		int srcEnd = length + srcPos;

		srcEnd -= 7;

		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
		}

		srcEnd += 7;

		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
		}
	}

	/**
	 * Same algorithm as copyFloats, moving one byte per assignment.
	 */
	static final void copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
		if (src == dst) {
			if (srcPos == dstPos) {
				return ;
			}

			if (dstPos > srcPos && dstPos < srcPos + length) {
				length--;
				int srcEnd = srcPos + length;
				int dstEnd = dstPos + length;
				int threshold = srcEnd - length + 7;

				while (srcEnd >= threshold) {
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
				}

				threshold -= 7;

				while (srcEnd >= threshold) {
					dst[dstEnd--] = src[srcEnd--];
				}

				return ;
			}
		}

		int srcEnd = length + srcPos;

		srcEnd -= 7;

		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
		}

		srcEnd += 7;

		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
		}
	}
}
