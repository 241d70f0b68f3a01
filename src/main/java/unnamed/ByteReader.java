package unnamed;

/**
 * The byte buffer the program reads and writes through: big-endian numbers, strings ended by a zero byte,
 * smarts and variable-length numbers. position is stored multiplied by -1499610165 and read times 1208207843.
 * data and buffer name the same array.
 */
class ByteReader {
	static int activeCount;
	static int lastValue;

	byte[] data;
	byte[] buffer;
	/**
	 * Always go through pos and seek. They apply the encoding, so using position directly gives
	 * wrong offsets.
	 */
	int position;

	/**
	 * Wraps the given array, not a copy; writes go into the caller's bytes.
	 */
	ByteReader(byte[] bytes) {
		this.data = bytes;
		this.buffer = bytes;
		this.position = 0;
	}

	// script opcode 546, which the first commit reaches through this class: the code does not show what it does, so it
	// fails when reached
	static final void opcode546(int check, Object state) {
		throw new UnsupportedOperationException();
	}

	ByteReader(int size) {
		// A new zero-filled array of size bytes, with the position at 0.
		this(new byte[size]);
	}

	final int pos() {
		return this.position * 1208207843;
	}

	final void seek(int to) {
		this.position = to * -1499610165;
	}

	final int next() {
		int p = this.pos();
		this.seek(p + 1);
		// Returns the byte signed, -128..127; callers mask it with 0xff when they need it
		// unsigned.
		return this.data[p];
	}

	final void put(int value) {
		int p = this.pos();
		// Only the low eight bits of value are stored.
		this.data[p] = (byte) value;
		this.seek(p + 1);
	}

	final byte readByte(int check) {
		return (byte) this.next();
	}

	final int readUnsignedByte(int check) {
		return this.next() & 0xff;
	}

	final int readUnsigned(int check) {
		return this.readUnsignedByte(check);
	}

	final int readFlags(int check) {
		return this.readUnsignedByte(check);
	}

	final int readOp(int check) {
		return this.readUnsignedByte(check);
	}

	final int readToken(int check) {
		return this.readUnsignedByte(check);
	}

	final int nextValue(int check) {
		return this.readUnsignedByte(check);
	}

	final int readValue(int check) {
		return this.readUnsignedByte(check);
	}

	final int readUnsignedShort(int check) {
		int high = this.next() & 0xff;
		// Big-endian: the bytes 0x12 0x34 give 0x1234 = 4660.
		return (high << 8) + (this.next() & 0xff);
	}

	final int readShort(int check) {
		return this.readUnsignedShort(check);
	}

	final int readBits(int check) {
		return this.readUnsignedShort(check);
	}

	final int readSize(int check) {
		return this.readUnsignedShort(check);
	}

	final int readMedium(int check) {
		int high = this.readUnsignedShort(check);
		return (high << 8) + (this.next() & 0xff);
	}

	final int readInt(int check) {
		int high = this.readUnsignedShort(check);
		// Example: the bytes 00 01 00 02 give 65538.
		return (high << 16) + this.readUnsignedShort(check);
	}

	final int readExtendedInt(int check) {
		return this.readInt(check);
	}

	final long readLong(byte check) {
		// Both halves are masked to unsigned, so a negative low word cannot borrow from the high
		// one.
		long high = this.readInt(check) & 0xffffffffL;
		return (high << 32) + (this.readInt(check) & 0xffffffffL);
	}

	// a short, or an int with its top bit set
	final int readObjectId(byte check) {
		// Peeks without moving: a first byte of 0x80 or more means four bytes follow, with the top
		// bit dropped.
		if (this.data[this.pos()] < 0) {
			return this.readInt(check) & 0x7fffffff;
		}
		return this.readUnsignedShort(check);
	}

	// one byte below 128, else a short less 32768
	final int readSmart(boolean check) {
		int peek = this.data[this.pos()] & 0xff;
		// Values 0..127 take one byte, the rest two bytes giving 0..32767: 0x80 0x80 reads as 128.
		if (peek < 128) {
			return this.readUnsignedByte(0);
		}
		return this.readUnsignedShort(0) - 32768;
	}

	final int readSignedSmart(byte check) {
		int peek = this.data[this.pos()] & 0xff;
		// One byte maps to -64..63 and two bytes to -16384..16383.
		if (peek < 128) {
			return this.readUnsignedByte(0) - 64;
		}
		return this.readUnsignedShort(0) - 49152;
	}

	// seven bits a byte, high bit set on all but the last
	final int readVarInt(boolean check) {
		int value = 0;
		int b;
		do {
			b = this.next();
			// A set top bit makes b negative and continues the loop: 0x81 0x00 gives 128.
			value = (value << 7) | (b & 0x7f);
		} while (b < 0);
		return value;
	}

	final String readString(boolean check) {
		int start = this.pos();
		int end = start;
		// Reads up to a zero byte; with none left it throws ArrayIndexOutOfBoundsException.
		while (this.data[end] != 0) {
			end++;
		}
		char[] chars = new char[end - start];
		for (int i = 0; i < chars.length; i++) {
			// Each byte becomes one char 0..255, with no multi-byte decoding.
			chars[i] = (char) (this.data[start + i] & 0xff);
		}
		// The terminating zero is skipped as well.
		this.seek(end + 1);
		return new String(chars);
	}

	final String readField(byte check) {
		return this.readString(false);
	}

	final Object readEntry(boolean check) {
		return this.readString(check);
	}

	final void readBytes(int length, byte check, byte[] target, int offset) {
		int p = this.pos();
		// length bytes must fit in both arrays, or arraycopy throws and the position stays where
		// it was.
		System.arraycopy(this.data, p, target, offset, length);
		this.seek(p + length);
	}

	final void writeByte(int value, int check) {
		this.put(value);
	}

	final void writeValue(int value, int check) {
		this.put(value);
	}

	final void configure(int value, int check) {
		this.put(value);
	}

	final void writeShort(byte check, int value) {
		this.put(value >> 8);
		// The high byte is written first; writeShortLE uses the reverse order.
		this.put(value);
	}

	final void writeShortBig(byte check, short value) {
		this.writeShort(check, value);
	}

	final void writeShortLE(int value, int check) {
		this.put(value);
		this.put(value >> 8);
	}

	final void writeShortLittle(short value, int check) {
		this.writeShortLE(value, check);
	}

	final void writeInt(int check, int value) {
		// Big-endian: 0x01020304 is written as 01 02 03 04.
		this.put(value >> 24);
		this.put(value >> 16);
		this.put(value >> 8);
		this.put(value);
	}

	final void init(long value, int check) {
		// The high word comes first, matching the order readLong reads.
		this.writeInt(0, (int) (value >> 32));
		this.writeInt(0, (int) value);
	}

	final void writeVarInt(int value, int check) {
		// Uses the fewest 7-bit groups: 127 takes one byte, 128 takes two (0x81 0x00), and a
		// negative value takes five.
		if ((value & ~0x7f) != 0) {
			if ((value & ~0x3fff) != 0) {
				if ((value & ~0x1fffff) != 0) {
					if ((value & ~0xfffffff) != 0) {
						this.put(value >>> 28 | 0x80);
					}
					this.put(value >>> 21 | 0x80);
				}
				this.put(value >>> 14 | 0x80);
			}
			this.put(value >>> 7 | 0x80);
		}
		this.put(value & 0x7f);
	}

	final void writeString(byte check, String text) {
		for (int i = 0; i < text.length(); i++) {
			// Only the low eight bits of each char are kept, so characters above 255 lose their
			// high bits.
			this.put(text.charAt(i));
		}
		// This is the zero readString stops at, so a zero char inside the text cuts the string
		// short.
		this.put(0);
	}

	// fills in the four bytes kept before a block of length bytes
	final void writeLength(int check, int length) {
		int p = this.pos();
		// Call after writing the block: at position 20 with length 10, the four bytes go at 6..9.
		int at = p - length - 4;
		this.data[at] = (byte) (length >> 24);
		this.data[at + 1] = (byte) (length >> 16);
		this.data[at + 2] = (byte) (length >> 8);
		this.data[at + 3] = (byte) length;
	}

	// fills in the one byte kept before a block of length bytes
	final void writeSize(int length, int check) {
		// A length above 255 keeps only its low byte.
		this.data[this.pos() - length - 1] = (byte) length;
	}

	// enciphers the whole 8-byte blocks of start..end with XTEA under key
	final void encodeRange(int[] key, int start, int check, int end) {
		int keep = this.pos();
		this.seek(start);
		// Bytes beyond the last whole block stay plain: 20 bytes encipher only 16.
		int blocks = (end - start) / 8;
		for (int b = 0; b < blocks; b++) {
			int v0 = this.readInt(0);
			int v1 = this.readInt(0);
			int sum = 0;
			for (int round = 0; round < 32; round++) {
				v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + key[sum & 3]);
				// 0x9e3779b9 is the XTEA delta, and each block runs 32 rounds.
				sum += 0x9e3779b9;
				v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + key[(sum >>> 11) & 3]);
			}
			// Steps back over the two ints just read, so the enciphered block is written in place.
			this.seek(this.pos() - 8);
			this.writeInt(0, v0);
			this.writeInt(0, v1);
		}
		// Restores the caller's position; enciphering does not move it.
		this.seek(keep);
	}
}
