/*
 * Static helpers whose main job, writeBytes, sends bytes to a holder that combines an in-memory
 * write window, a seekable target and a separate cached range, flushing the window through
 * BufferSync when a write falls outside it or overflows it. The other helpers are small: each
 * bumps a shared static call counter and then returns or sets a value chosen by a level threshold,
 * except computeRatio, which rewrites one entry of an int table. resolveValue, writeBytes,
 * handleFocus, initBuffers and computeRatio each catch RuntimeException and rethrow it through
 * ErrorWrap.wrap with a message built from their arguments.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.io.IOException;

final class ByteStreamUtil {
	/**
	 * Counts calls to initBuffers; guardCount, copyCount, focusCount and index do the same for
	 * resolveValue, writeBytes, handleFocus and computeRatio.
	 */
	static int initCount;
	static int spare;
	static int index;
	static int guardCount;
	static int magicNumber = 1087541122;
	static int copyCount;
	static int focusCount;

	/**
	 * Returns null for levels up to 59 and the shared Sentinel.value above that; value only shapes
	 * the error message.
	 */
	static final Object resolveValue(int level, Object value) {
		try {
			guardCount ++;
			if(level <= 59) return ((Object) null);
			return Sentinel.value;
		} catch (RuntimeException e) {
			throw(ErrorWrap.wrap(e, strings[5] + level + "," + (value != null ? strings[1] : strings[3]) + ")"));
		}
	}

	/**
	 * Writes len bytes of src, starting at srcPos, at the holder's position pos. They go either
	 * into the window data, which starts at offset anchor (-1 when empty) and holds count valid
	 * bytes, or, for writes longer than data, straight to target.
	 */
	static final void writeBytes(byte mode, int len, byte[] src, int srcPos, Object holder) throws IOException {
		int[] codes = Tables.codes;
		try {
			copyCount ++;
			try {
				// track the furthest position written so far
				if(len + ((Offset) ((ByteBuffer2) holder).state).pos * 1919985568825329037L > ((Marker) ((ByteBuffer2) holder).state).mark * -1406904055852040205L) ((Marker) ((ByteBuffer2) holder).state).mark = -5767081572490432197L * (len + ((Offset) ((ByteBuffer2) holder).state).pos * 1919985568825329037L);

				// flush pending data when the write position lies outside the buffered range
				if(-1L != -8552841583039334291L * ((HashKey) ((ByteBuffer2) holder).state).anchor) {
					// The empty statement keeps the window when pos lies in [anchor, anchor +
					// count]. A pos outside that range, for example pos 500 with anchor 0 and
					// count 100, makes refreshHolder flush the window first.
					if(~(1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos) <= ~(-8552841583039334291L * ((HashKey) ((ByteBuffer2) holder).state).anchor) && (-8552841583039334291L * ((HashKey) ((ByteBuffer2) holder).state).anchor - -(long) (1208412023 * ((CounterHolder) ((ComponentHolder) holder).extra).count)) >= 1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos) ;
					else BufferSync.refreshHolder(holder, codes[521]);
				}

				if(mode < codes[450]) computeRatio(null, codes[119]);
				// An open window that cannot take all len bytes is filled up and flushed. With a
				// 100-byte data array, anchor 0, pos 90 and len 30, chunk is 10, pos becomes 100,
				// len becomes 20, and count is set to the full 100 before refreshHolder runs.
				if(0L != ~(-8552841583039334291L * ((HashKey) ((ByteBuffer2) holder).state).anchor)) {
					if(((byte[]) ((Chain) holder).data).length + ((HashKey) ((ByteBuffer2) holder).state).anchor * -8552841583039334291L < 1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos + len) {
						int chunk = (int) (((byte[]) ((Chain) holder).data).length - (((Offset) ((ByteBuffer2) holder).state).pos * 1919985568825329037L - -8552841583039334291L * ((HashKey) ((ByteBuffer2) holder).state).anchor));
						System.arraycopy(src, srcPos, ((Chain) holder).data, (int) ((((Offset) ((ByteBuffer2) holder).state).pos * 1919985568825329037L + -(-8552841583039334291L * ((HashKey) ((ByteBuffer2) holder).state).anchor)) ), chunk);
						srcPos += chunk;
						((Offset) ((ByteBuffer2) holder).state).pos += -6029029502833785531L * chunk;
						len -= chunk;
						((CounterHolder) ((ComponentHolder) holder).extra).count = 1164452423 * ((byte[]) ((Chain) holder).data).length;
						BufferSync.refreshHolder(holder, codes[521]);
					}
				}

				// data larger than the buffer is written straight through
				if(len > ((byte[]) ((Chain) holder).data).length) {
					// The target is repositioned only when its last known position lastPos differs
					// from pos, so back-to-back direct writes skip the push.
					if(((Offset) ((ByteBuffer2) holder).state).pos * 1919985568825329037L != -501440859272758957L * ((RefTracker) ((ByteBuffer2) holder).state).lastPos) {
						Pusher.push((byte) codes[223], 1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos, ((Attribute) holder).target);
						((RefTracker) ((ByteBuffer2) holder).state).lastPos = -5217024959388661345L * ((Offset) ((ByteBuffer2) holder).state).pos;
					}
					Copier.copy(((Attribute) holder).target, len, srcPos, codes[300], src);
					((RefTracker) ((ByteBuffer2) holder).state).lastPos += 6690159639358239451L * len;

					// limit is raised to lastPos whenever the direct write ends past it, so it
					// follows the furthest byte written to target.
					if(~(((Bounds) ((ByteBuffer2) holder).state).limit * -1325534804546765931L) > ~(((RefTracker) ((ByteBuffer2) holder).state).lastPos * -501440859272758957L)) ((Bounds) ((ByteBuffer2) holder).state).limit = -98183253518276793L * ((RefTracker) ((ByteBuffer2) holder).state).lastPos;
					// copy the part overlapping the cached window
					long from = -1L;
					// from and to bound the intersection of [pos, pos + len) with the cached range
					// [base, base + size); each stays -1 when the two ranges do not meet.
					if(((IndexTable) ((ByteBuffer2) holder).state).base * 375882250387356457L <= 1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos && 1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos < 375882250387356457L * ((IndexTable) ((ByteBuffer2) holder).state).base + 1202872543 * ((Buffer2) ((ComponentHolder) holder).extra).size ) from = 1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos;
					else if(1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos <= 375882250387356457L * ((IndexTable) ((ByteBuffer2) holder).state).base && 375882250387356457L * ((IndexTable) ((ByteBuffer2) holder).state).base < len + 1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos) from = 375882250387356457L * ((IndexTable) ((ByteBuffer2) holder).state).base;
					long to = -1L;
					if(~(len + 1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos) < ~(375882250387356457L * ((IndexTable) ((ByteBuffer2) holder).state).base) && ~(375882250387356457L * ((IndexTable) ((ByteBuffer2) holder).state).base + 1202872543 * ((Buffer2) ((ComponentHolder) holder).extra).size) <= ~(1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos + len) ) to = len + 1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos;
					else if(~(375882250387356457L * ((IndexTable) ((ByteBuffer2) holder).state).base + 1202872543 * ((Buffer2) ((ComponentHolder) holder).extra).size) < ~(1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos) && 375882250387356457L * ((IndexTable) ((ByteBuffer2) holder).state).base + 1202872543 * ((Buffer2) ((ComponentHolder) holder).extra).size <= len + 1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos) to = 375882250387356457L * ((IndexTable) ((ByteBuffer2) holder).state).base - -(long) (1202872543 * ((Buffer2) ((ComponentHolder) holder).extra).size);
					// The copy runs only when from is non-negative and to is above from. For base
					// 50, size 20, pos 40 and len 100, from is 50 and to is 70, so 20 bytes from
					// src at srcPos + 10 land at buffer offset 0.
					if(~from < 0L && ~to < ~from) System.arraycopy(src, (int) (from + (-(1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos) + srcPos)), ((CacheFactory) holder).buffer, (int) ((-(375882250387356457L * ((IndexTable) ((ByteBuffer2) holder).state).base) + from)), (int) (to - from));
					((Offset) ((ByteBuffer2) holder).state).pos += -6029029502833785531L * len;
				}
				else if(-1 > ~len) {
					// Smaller writes with len above 0 go into the window; an empty window (anchor
					// -1) is first anchored at pos.
					if(0L == ~(-8552841583039334291L * ((HashKey) ((ByteBuffer2) holder).state).anchor)) ((HashKey) ((ByteBuffer2) holder).state).anchor = 1382985034219113889L * ((Offset) ((ByteBuffer2) holder).state).pos;
					System.arraycopy(src, srcPos, ((Chain) holder).data, (int) (1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos - -8552841583039334291L * ((HashKey) ((ByteBuffer2) holder).state).anchor), len);
					((Offset) ((ByteBuffer2) holder).state).pos += -6029029502833785531L * len;

					// count grows to pos - anchor when this write ends beyond the bytes already
					// held, and it is never lowered here.
					if(~(1208412023 * ((CounterHolder) ((ComponentHolder) holder).extra).count) > ~(1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos + -(-8552841583039334291L * ((HashKey) ((ByteBuffer2) holder).state).anchor))) ((CounterHolder) ((ComponentHolder) holder).extra).count = 1164452423 * (int) (1919985568825329037L * ((Offset) ((ByteBuffer2) holder).state).pos + -(-8552841583039334291L * ((HashKey) ((ByteBuffer2) holder).state).anchor));
				}

			} catch (IOException e) {
				((RefTracker) ((ByteBuffer2) holder).state).lastPos = -6690159639358239451L;
				// The IOException propagates unchanged once lastPos has been overwritten with a
				// fixed value.
				throw(e);
			}
		} catch (RuntimeException e) {
			// The message lists mode, len and srcPos, and for src and holder records only whether
			// each one is null.
			throw(ErrorWrap.wrap(e, strings[2] + mode + (char) codes[3] + len + (char) codes[3] + (src != null ? strings[1] : strings[3]) + (char) codes[3] + srcPos + (char) codes[3] + (holder != null ? strings[1] : strings[3]) + (char) codes[4]));
		}
	}

	/**
	 * Message fragments for the wrapped exceptions: entries 1 and 3 mark a non-null or null
	 * argument, and the rest open the messages of initBuffers, writeBytes, computeRatio,
	 * resolveValue and handleFocus.
	 */
	private static final String[] strings = new String[] { decodeString(toXorChars(decodeXor(""))), decodeString(toXorChars(decodeXor(""))), decodeString(toXorChars(decodeXor(""))), decodeString(toXorChars(decodeXor(""))), decodeString(toXorChars(decodeXor(""))), decodeString(toXorChars(decodeXor(""))), decodeString(toXorChars(decodeXor(""))) };
	private static char[] toXorChars(String s) { char[] chs = s.toCharArray(); if(chs.length==1) chs[0] ^= 0x4b; return chs;}

	private static String decodeString(char[] chars) {
		for(int i = chars.length, a = 0; a < i; a ++) {
			chars[a] = (char) (chars[a] ^ ("yX[?K".charAt(a%5)));
		}
		return new String(chars).intern();
	}
	static String decodeXor(String k){String key=""; char[] c;for(int i=(c=new char[k.length()]).length-1;i>=0;i--){c[i]=(char)(k.charAt(i)^(key.charAt(i%key.length())&0x3f));}return new String(c);}

	/**
	 * Counts each call and sets the shared magicNumber to -91 for any level of 45 or less.
	 */
	static final void handleFocus(Object holder, int level, FocusEvent event) {
		try {
			focusCount ++;
			if(level <= 45) magicNumber = -91;
		} catch (RuntimeException e) {
			throw(ErrorWrap.wrap(e, strings[6] + (holder != null ? strings[1] : strings[3]) + "," + level + "," + (event != null ? strings[1] : strings[3]) + ")"));
		}
	}

	static final void initBuffers(int count) {
		try {
			initCount ++;
			// Both arrays get the length returned by Calc.compute(true, Config.capacity), which is
			// evaluated separately for each array.
			Arg.slots = new Object[Calc.compute(true, Config.capacity)];
			FlagTable.flags = new boolean[Calc.compute(true, Config.capacity)];
			// For count up to 77 this passes level -67 to handleFocus, which is at most 45, so
			// magicNumber becomes -91.
			if(count <= 77) handleFocus(null, -67, null);
		} catch (RuntimeException e) {
			throw(ErrorWrap.wrap(e, strings[0] + count + ')'));
		}
	}

	/**
	 * Steps the holder's counter down, reads fmax, rmin and mult from table at positions derived
	 * from it, then steps the counter back up and stores fmax * mult / rmin in the slot just
	 * before the new position.
	 */
	static final void computeRatio(Object holder, int value) {
		try {
			((CounterHolder) ((Descriptor) holder).counter).count -= 169181523;
			index ++;
			final long fmax = (long) (((int[]) ((NodeData) holder).table)[2146386065 * ((CounterHolder) ((Descriptor) holder).counter).count + 0]);
			final long rmin = (long) (((int[]) ((NodeData) holder).table)[2146386065 * ((CounterHolder) ((Descriptor) holder).counter).count + 1]);
			// The product is formed in long, so fmax * mult cannot overflow before the division:
			// fmax 300, mult 4 and rmin 8 give 150. A zero rmin throws ArithmeticException, which
			// the catch wraps, and the cast back to int keeps only the low 32 bits.
			final long mult = (long) (((int[]) ((NodeData) holder).table)[2 + value * ((CounterHolder) ((Descriptor) holder).counter).count]);
			((int[]) ((NodeData) holder).table)[-1 +  2146386065 * (((CounterHolder) ((Descriptor) holder).counter).count += 56393841)] = (int) (fmax * mult / rmin);
		} catch (RuntimeException e) {
			throw(ErrorWrap.wrap(e, strings[4] + (holder != null ? strings[1] : strings[3]) + "," + value + ")"));
		}
	}
}
