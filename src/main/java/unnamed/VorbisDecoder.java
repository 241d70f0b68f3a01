/*
 * Decodes a packetised, Vorbis-style audio stream into signed 8-bit PCM wrapped in a SampleData.
 * Shared static tables (block sizes, transform twiddle tables, bit-reverse orders,
 * floor/residue/mapping objects and the mode table) are built once by ensureLoaded/initTables from
 * a setup blob, and each instance then holds its own length-prefixed packets parsed by readHeader.
 * decodePcm walks the packets in order, and decodePacket reads its mode through the static bit
 * cursor, runs floors and residues into overlapBuffer, inverse-transforms and windows it, and
 * overlap-adds it with the previous block. The bit cursor and overlapBuffer are static, so
 * setBitstream has to be called before any read, and all instances decode through the same scratch
 * state.
 */
package unnamed;

final class VorbisDecoder extends BaseEvent {

	static VorbisCodebook[] modes;
	private static int[] modeMapping;
	private static boolean[] modeBlockFlag;
	private static ResidueHeader[] mappings;
	private static Floor[] floors;
	private static ResidueDecoder[] residues;
	private static int shortBlockSize;
	private static int longBlockSize;
	private static float[] longWindowA;
	private static float[] longWindowB;
	private static float[] longRotate;
	private static int[] longBitReverse;
	private static float[] shortWindowA;
	private static float[] shortWindowB;
	private static float[] shortRotate;
	private static int[] shortBitReverse;
	private static float[] overlapBuffer;
	private static byte[] bitstream;
	/**
	 * Bit cursor shared by readBit and readBits: bytePosition is the current byte and bitIndex
	 * (0..7) the next unread bit in it, counted from the least significant end.
	 */
	private static int bytePosition;
	private static int bitIndex;
	private static boolean initialized = false;
	private byte[][] packets;
	private int channels;
	private int outputLength;
	private int sampleRate;
	private int bitrateMin;
	private boolean lowerFlag;
	private byte[] outputBuffer;
	private int writePosition;
	/**
	 * previousOutput and overlapBuffer are swapped after each packet, so the block just decoded
	 * stays available for the next packet's overlap-add.
	 */
	private float[] previousOutput;
	private int previousBlockSize;
	private int overlapLength;
	private boolean previousEmpty;
	private int packetIndex;

	private float[] decodePacket(int index) {
		setBitstream(packets[index], 0);
		// Skips one leading bit before the mode number.
		readBit();
		// Width is BitMath.ilog of the highest mode index. A mode whose mapping index is out of
		// range makes the packet yield no samples.
		int modeNum = readBits(BitMath.ilog(modeMapping.length - 1, true));
		if (modeNum >= modeMapping.length || modeMapping[modeNum] >= mappings.length) {
			return null;
		}
		boolean longMode = modeBlockFlag[modeNum];
		int blockSize = longMode ? longBlockSize : shortBlockSize;
		boolean prevShort = false;
		boolean nextShort = false;
		// Only long blocks carry the two neighbour flags. A short block always uses the full-half
		// window ranges set in the else branches below.
		if (longMode) {
			prevShort = readBit() != 0;
			nextShort = readBit() != 0;
		}
		int halfBlock = blockSize >> 1;
		int outStart, outEnd, winOffset;
		// Worked example with short=256, long=2048 and a long neighbour: outStart = 512-64 = 448,
		// outEnd = 576, winOffset = 128, so the rising ramp is 128 samples centred on the first
		// quarter.
		if (longMode && !prevShort) {
			outStart = (blockSize >> 2) - (shortBlockSize >> 2);
			outEnd = (blockSize >> 2) + (shortBlockSize >> 2);
			winOffset = shortBlockSize >> 1;
		} else {
			outStart = 0;
			outEnd = halfBlock;
			winOffset = blockSize >> 1;
		}
		int rightStart, rightEnd, rightWinOffset;
		// Same example on the right: rightStart = 2048-512-64 = 1472, rightEnd = 1600.
		if (longMode && !nextShort) {
			rightStart = blockSize - (blockSize >> 2) - (shortBlockSize >> 2);
			rightEnd = blockSize - (blockSize >> 2) + (shortBlockSize >> 2);
			rightWinOffset = shortBlockSize >> 1;
		} else {
			rightStart = halfBlock;
			rightEnd = blockSize;
			rightWinOffset = blockSize >> 1;
		}
		ResidueHeader mapping = mappings[modeMapping[modeNum]];
		// A false result from the floor marks this channel as empty (floorZero). Residues are
		// still decoded so their bits are consumed, and the second half is zeroed below instead of
		// being synthesised.
		boolean floorZero = !floors[mapping.lengths[mapping.extraBits]].decode();
		boolean doZero = floorZero;
		for (int a = 0; a < mapping.count; a++) {
			residues[mapping.multipliers[a]].decode(overlapBuffer, blockSize >> 1, doZero);
		}
		if (!floorZero) {
			floors[mapping.lengths[mapping.extraBits]].synthesize(overlapBuffer, blockSize >> 1);
		}
		if (floorZero) {
			for (int a = blockSize >> 1; a < blockSize; a++) {
				overlapBuffer[a] = 0.0F;
			}
		} else {
			// Inverse transform in place over n samples. It halves the decoded half-spectrum,
			// mirrors it negated into the upper half, and applies butterfly passes using the A
			// table. It then swaps groups of eight by bit-reversed index, reorders, rotates with
			// the rotate table, and unfolds into four quarters with the B table.
			int n = blockSize;
			int halfN = n >> 1;
			int quarterN = n >> 2;
			int eighthN = n >> 3;
			float[] ani = overlapBuffer;
			for (int a = 0; a < halfN; a++) {
				ani[a] *= 0.5F;
			}
			for (int a = halfN; a < n; a++) {
				ani[a] = -ani[n - a - 1];
			}
			float[] orig = longMode ? longWindowA : shortWindowA;
			float[] sin = longMode ? longWindowB : shortWindowB;
			float[] cos = longMode ? longRotate : shortRotate;
			int[] order = longMode ? longBitReverse : shortBitReverse;
			for (int a = 0; a < quarterN; a++) {
				float f = ani[4 * a] - ani[n - 4 * a - 1];
				float f1 = ani[4 * a + 2] - ani[n - 4 * a - 3];
				float f2 = orig[2 * a];
				float f3 = orig[2 * a + 1];
				ani[n - 4 * a - 1] = f * f2 - f1 * f3;
				ani[n - 4 * a - 3] = f * f3 + f1 * f2;
			}
			for (int a = 0; a < eighthN; a++) {
				float f = ani[halfN + 3 + 4 * a];
				float f1 = ani[halfN + 1 + 4 * a];
				float f2 = ani[4 * a + 3];
				float f3 = ani[4 * a + 1];
				ani[halfN + 3 + 4 * a] = f + f2;
				ani[halfN + 1 + 4 * a] = f1 + f3;
				float f4 = orig[halfN - 4 - 4 * a];
				float f5 = orig[halfN - 3 - 4 * a];
				ani[4 * a + 3] = (f - f2) * f4 - (f1 - f3) * f5;
				ani[4 * a + 1] = (f1 - f3) * f4 + (f - f2) * f5;
			}
			int logN = BitMath.ilog(n - 1, true);
			// logN-3 passes. Pass a splits the array into 2<<a groups of step = n>>(a+2) pairs,
			// and the twiddle stride 8<<a doubles every pass.
			for (int a = 0; a < logN - 3; a++) {
				int step = n >> a + 2;
				int cStep = 8 << a;
				for (int b = 0; b < 2 << a; b++) {
					int lower = n - step * 2 * b;
					int upper = n - step * (2 * b + 1);
					for (int c = 0; c < n >> a + 4; c++) {
						int idx = 4 * c;
						float f = ani[lower - 1 - idx];
						float f1 = ani[lower - 3 - idx];
						float f2 = ani[upper - 1 - idx];
						float f3 = ani[upper - 3 - idx];
						ani[lower - 1 - idx] = f + f2;
						ani[lower - 3 - idx] = f1 + f3;
						float f4 = orig[c * cStep];
						float f5 = orig[c * cStep + 1];
						ani[upper - 1 - idx] = (f - f2) * f4 - (f1 - f3) * f5;
						ani[upper - 3 - idx] = (f1 - f3) * f4 + (f - f2) * f5;
					}
				}
			}
			// The first and last groups are never swapped, and the a < rev test swaps each pair
			// only once.
			for (int a = 1; a < eighthN - 1; a++) {
				int rev = order[a];
				if (a < rev) {
					int aIdx = a * 8;
					int revIdx = rev * 8;
					float f = ani[aIdx + 1];
					ani[aIdx + 1] = ani[revIdx + 1];
					ani[revIdx + 1] = f;
					float f1 = ani[aIdx + 3];
					ani[aIdx + 3] = ani[revIdx + 3];
					ani[revIdx + 3] = f1;
					float f2 = ani[aIdx + 5];
					ani[aIdx + 5] = ani[revIdx + 5];
					ani[revIdx + 5] = f2;
					float f3 = ani[aIdx + 7];
					ani[aIdx + 7] = ani[revIdx + 7];
					ani[revIdx + 7] = f3;
				}
			}
			for (int a = 0; a < halfN; a++) {
				ani[a] = ani[2 * a + 1];
			}
			for (int a = 0; a < eighthN; a++) {
				ani[n - 1 - 2 * a] = ani[4 * a];
				ani[n - 2 - 2 * a] = ani[4 * a + 1];
				ani[n - quarterN - 1 - 2 * a] = ani[4 * a + 2];
				ani[n - quarterN - 2 - 2 * a] = ani[4 * a + 3];
			}
			for (int a = 0; a < eighthN; a++) {
				float f = cos[2 * a];
				float f1 = cos[2 * a + 1];
				float f2 = ani[halfN + 2 * a];
				float f3 = ani[halfN + 2 * a + 1];
				float f4 = ani[n - 2 - 2 * a];
				float f5 = ani[n - 1 - 2 * a];
				float f6 = f1 * (f2 - f4) + f * (f3 + f5);
				ani[halfN + 2 * a] = (f2 + f4 + f6) * 0.5F;
				ani[n - 2 - 2 * a] = (f2 + f4 - f6) * 0.5F;
				float f7 = f1 * (f3 + f5) - f * (f2 - f4);
				ani[halfN + 2 * a + 1] = (f3 - f5 + f7) * 0.5F;
				ani[n - 1 - 2 * a] = (-f3 + f5 + f7) * 0.5F;
			}
			for (int a = 0; a < quarterN; a++) {
				ani[a] = ani[2 * a + halfN] * sin[2 * a] + ani[2 * a + 1 + halfN] * sin[2 * a + 1];
				ani[halfN - 1 - a] = ani[2 * a + halfN] * sin[2 * a + 1] - ani[2 * a + 1 + halfN] * sin[2 * a];
			}
			for (int a = 0; a < quarterN; a++) {
				ani[n - quarterN + a] = -ani[a];
			}
			for (int a = 0; a < quarterN; a++) {
				ani[a] = ani[quarterN + a];
			}
			for (int a = 0; a < quarterN; a++) {
				ani[quarterN + a] = -ani[quarterN - a - 1];
			}
			for (int a = 0; a < quarterN; a++) {
				ani[halfN + a] = ani[n - a - 1];
			}
			// Window curve sin(pi/2 * sin^2(x)). The rising ramp covers outStart..outEnd over
			// 2*winOffset samples, and the falling ramp adds pi/2 to the phase over
			// rightStart..rightEnd.
			for (int a = outStart; a < outEnd; a++) {
				float window = (float)Math.sin((a - outStart + 0.5) / winOffset * 0.5 * 3.141592653589793);
				overlapBuffer[a] *= (float)Math.sin(1.5707963267948966 * window * window);
			}
			for (int a = rightStart; a < rightEnd; a++) {
				float window = (float)Math.sin((a - rightStart + 0.5) / rightWinOffset * 0.5 * 3.141592653589793
						+ 1.5707963267948966);
				overlapBuffer[a] *= (float)Math.sin(1.5707963267948966 * window * window);
			}
		}
		float[] output = null;
		// The first packet only primes previousOutput and returns null. Output length is (previous
		// + current) >> 2, e.g. 2048+2048 gives 1024 and 256+256 gives 128.
		if (previousBlockSize > 0) {
			int outLen = previousBlockSize + blockSize >> 2;
			float[] result = new float[outLen];
			if (!previousEmpty) {
				// Adds the previous block's retained right part, starting at its midpoint, for
				// overlapLength samples at the front of result.
				for (int a = 0; a < overlapLength; a++) {
					int idx = (previousBlockSize >> 1) + a;
					result[a] += previousOutput[idx];
				}
			}
			if (!floorZero) {
				// Current samples from outStart to the midpoint are aligned so the midpoint lands
				// at the end of result. With long/long, a = 448..1023 maps to idx 448..1023,
				// overlapping the previous 576 samples on 448..575.
				for (int a = outStart; a < blockSize >> 1; a++) {
					int idx = result.length - (blockSize >> 1) + a;
					result[idx] += overlapBuffer[a];
				}
			}
			output = result;
		}
		float[] temp = previousOutput;
		previousOutput = overlapBuffer;
		overlapBuffer = temp;
		previousBlockSize = blockSize;
		// Length of the right part kept for the next overlap: 1600-1024 = 576 in the long example
		// above, or blockSize/2 when the full-half range is used.
		overlapLength = rightEnd - (blockSize >> 1);
		previousEmpty = floorZero;
		return output;
	}

	private void readHeader(byte[] data) {
		ByteReader reader = new ByteReader(data);
		channels = reader.readInt(-2088271851);
		outputLength = reader.readInt(-2088271851);
		sampleRate = reader.readInt(-2088271851);
		bitrateMin = reader.readInt(-2088271851);
		// A negative value is complemented (-5 becomes 4) and recorded in lowerFlag.
		if (bitrateMin < 0) {
			bitrateMin ^= 0xffffffff;
			lowerFlag = true;
		}
		int numPackets = reader.readInt(-2088271851);
		if (numPackets < 0 || numPackets > data.length) {
			throw new IllegalArgumentException();
		}
		packets = new byte[numPackets][];
		for (int a = 0; a < numPackets; a++) {
			int len = 0;
			int val;
			// Each packet length is a run of byte values summed until one is below 255, so
			// 255,255,10 gives 520. Lengths that go negative or exceed the input are rejected.
			do {
				val = reader.readUnsignedByte(17398);
				len += val;
				if (len < 0 || len > data.length) {
					throw new IllegalArgumentException();
				}
			} while (val >= 255);
			byte[] packet = new byte[len];
			reader.readBytes(len, (byte) -65, packet, 0);
			packets[a] = packet;
		}
	}

	/**
	 * maxSamples, when given, is a budget in output bytes that is decremented as bytes are
	 * written. When it reaches zero the method returns null but keeps outputBuffer and
	 * packetIndex, so a later call resumes where it stopped.
	 */
	final SampleData decodePcm(int[] maxSamples) {
		if (maxSamples != null) {
			if (maxSamples[0] <= 0) {
				return null;
			}
		}
		if (outputBuffer == null) {
			previousBlockSize = 0;
			previousOutput = new float[longBlockSize];
			outputBuffer = new byte[outputLength];
			writePosition = 0;
			packetIndex = 0;
		}
		while (packetIndex < packets.length) {
			if (maxSamples != null) {
				if (maxSamples[0] <= 0) {
					return null;
				}
			}
			float[] pcm = decodePacket(packetIndex);
			if (pcm != null) {
				int pos = writePosition;
				int len = pcm.length;
				// Writes are clipped to the declared outputLength. Samples beyond it are dropped,
				// but the packets are still decoded.
				if (len > outputLength - pos) {
					len = outputLength - pos;
				}
				for (int a = 0; a < len; a++) {
					// Maps -1..1 to 0..256. Out of range values become -1 if too high (via ~sample
					// >> 31), which after subtracting 128 narrows to 127, or 0 if too low, giving
					// -128.
					int sample = (int)(128.0F + pcm[a] * 128.0F);
					if ((sample & 0xffffff00) != 0) {
						sample = ~sample >> 31;
					}
					outputBuffer[pos++] = (byte)(sample - 128);
				}
				if (maxSamples != null) {
					maxSamples[0] -= pos - writePosition;
				}
				writePosition = pos;
			}
			packetIndex++;
		}
		// Clearing outputBuffer lets the next call start a fresh decode from the first packet.
		previousOutput = null;
		byte[] output = outputBuffer;
		outputBuffer = null;
		return new SampleData(channels, output, sampleRate, bitrateMin, lowerFlag);
	}

	private static final void initTables(byte[] data) {
		setBitstream(data, 0);
		// Sizes are powers of two taken from 4-bit exponents, e.g. 8 gives 256.
		shortBlockSize = 1 << readBits(4);
		longBlockSize = 1 << readBits(4);
		overlapBuffer = new float[longBlockSize];
		// Builds per-size tables for short (a=0) and long (a=1) blocks. Lengths are n/2, n/2, n/4
		// and n/8 entries, matching the index ranges used in decodePacket.
		for (int a = 0; a < 2; a++) {
			int n = a != 0 ? longBlockSize : shortBlockSize;
			int halfN = n >> 1;
			int quarterN = n >> 2;
			int eighthN = n >> 3;
			float[] windowA = new float[halfN];
			for (int b = 0; b < quarterN; b++) {
				windowA[2 * b] = (float)Math.cos(4 * b * 3.141592653589793 / n);
				windowA[2 * b + 1] = -(float)Math.sin(4 * b * 3.141592653589793 / n);
			}
			float[] windowB = new float[halfN];
			for (int c = 0; c < quarterN; c++) {
				windowB[2 * c] = (float)Math.cos((2 * c + 1) * 3.141592653589793 / (2 * n));
				windowB[2 * c + 1] = (float)Math.sin((2 * c + 1) * 3.141592653589793 / (2 * n));
			}
			float[] rotate = new float[quarterN];
			for (int d = 0; d < eighthN; d++) {
				rotate[2 * d] = (float)Math.cos((4 * d + 2) * 3.141592653589793 / n);
				rotate[2 * d + 1] = -(float)Math.sin((4 * d + 2) * 3.141592653589793 / n);
			}
			int[] bitReverse = new int[eighthN];
			int ilog = BitMath.ilog(eighthN - 1, true);
			for (int e = 0; e < eighthN; e++) {
				bitReverse[e] = BitReverse.reverse(e, (byte)-91, ilog);
			}
			if (a != 0) {
				longWindowA = windowA;
				longWindowB = windowB;
				longRotate = rotate;
				longBitReverse = bitReverse;
			} else {
				shortWindowA = windowA;
				shortWindowB = windowB;
				shortRotate = rotate;
				shortBitReverse = bitReverse;
			}
		}
		int numModes = readBits(8) + 1;
		modes = new VorbisCodebook[numModes];
		for (int a = 0; a < numModes; a++) {
			modes[a] = new VorbisCodebook();
		}
		// Transform entries are read only to advance the cursor.
		int numTransforms = readBits(6) + 1;
		for (int a = 0; a < numTransforms; a++) {
			readBits(16);
		}
		int numFloors = readBits(6) + 1;
		floors = new Floor[numFloors];
		for (int a = 0; a < numFloors; a++) {
			floors[a] = new Floor();
		}
		int numResidues = readBits(6) + 1;
		residues = new ResidueDecoder[numResidues];
		for (int a = 0; a < numResidues; a++) {
			residues[a] = new ResidueDecoder();
		}
		int numMappings = readBits(6) + 1;
		mappings = new ResidueHeader[numMappings];
		for (int a = 0; a < numMappings; a++) {
			mappings[a] = new ResidueHeader();
		}
		int numModeBlocks = readBits(6) + 1;
		modeBlockFlag = new boolean[numModeBlocks];
		modeMapping = new int[numModeBlocks];
		// Each mode is a block-size flag bit, two skipped 16-bit fields and an 8-bit mapping
		// index.
		for (int a = 0; a < numModeBlocks; a++) {
			modeBlockFlag[a] = readBit() != 0;
			readBits(16);
			readBits(16);
			modeMapping[a] = readBits(8);
		}
		initialized = true;
	}

	/**
	 * Bit 31 is the sign, bits 21..30 the exponent and bits 0..20 the mantissa. The result is
	 * ±mantissa * 2^(exponent-788), so exponent 788 with mantissa 3 gives 3.0.
	 */
	static final float unpackFloat(int value) {
		int mantissa = value & 0x1fffff;
		int signBit = value & 0x80000000;
		int exponent = (value & 0x7fe00000) >> 21;
		if (signBit != 0) {
			mantissa = -mantissa;
		}
		return (float)(mantissa * Math.pow(2.0, exponent - 788));
	}

	static final int readBit() {
		int val = (bitstream[bytePosition] >> bitIndex) & 0x1;
		bitIndex++;
		// Carries into the next byte when bitIndex reaches 8, e.g. from bit 7 the cursor moves to
		// bit 0 of the next byte.
		bytePosition += bitIndex >> 3;
		bitIndex &= 0x7;
		return val;
	}

	private VorbisDecoder(byte[] data) {
		readHeader(data);
	}

	private static final void setBitstream(byte[] data, int offset) {
		bitstream = data;
		bytePosition = offset;
		bitIndex = 0;
	}

	/**
	 * Builds the static tables on the first successful fetch. A failed fetch leaves initialized
	 * false, so the next call tries again.
	 */
	private static final boolean ensureLoaded(Object key) {
		if (!initialized) {
			byte[] nas = DataHolder.fetchBytes(0, 0, key, (byte)-126);
			if (nas == null) {
				return false;
			}
			initTables(nas);
		}
		return true;
	}

	/**
	 * Little-endian bit packing: earlier bits form the low bits of the result. With bitIndex=5 and
	 * numBits=6, the loop takes bits 5..7 of the current byte as result bits 0..2, then the tail
	 * takes bits 0..2 of the next byte as bits 3..5 and leaves bitIndex at 3.
	 */
	static final int readBits(int numBits) {
		int result = 0;
		int offset = 0;
		int bits;
		for (; numBits >= 8 - bitIndex; numBits -= bits) {
			bits = 8 - bitIndex;
			int mask = (1 << bits) - 1;
			result += (bitstream[bytePosition] >> bitIndex & mask) << offset;
			bitIndex = 0;
			bytePosition++;
			offset += bits;
		}
		if (numBits > 0) {
			int mask = (1 << numBits) - 1;
			result += (bitstream[bytePosition] >> bitIndex & mask) << offset;
			bitIndex += numBits;
		}
		return result;
	}

	/**
	 * Returns null if either the setup tables or the requested byte range cannot be fetched. Only
	 * a setup failure is reported.
	 */
	static final VorbisDecoder openRange(Object key, int offset, int length) {
		if (!ensureLoaded(key)) {
			Component.report(981248487, offset, key, length);
			return null;
		}
		byte[] nas = DataHolder.fetchBytes(offset, length, key, (byte)-113);
		if (nas == null) {
			return null;
		}
		return new VorbisDecoder(nas);
	}

	/**
	 * Same as openRange, but the packet data comes from ArchiveLoader.load instead of a byte
	 * range.
	 */
	static final VorbisDecoder open(Object key, int offset) {
		if (!ensureLoaded(key)) {
			Diagnostics.report(115, offset, key);
			return null;
		}
		byte[] nas = ArchiveLoader.load(key, offset, 184);
		if (nas == null) {
			return null;
		}
		return new VorbisDecoder(nas);
	}
}
