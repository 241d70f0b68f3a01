package unnamed;

// Reads an archive's byte array (ByteBuffer2.data) at the position kept in ((Buffer2) component).value: ints are
// 4 bytes big-endian, strings are bytes (one char each) ended by a zero byte.
class StreamReader {
	private static int next(Object buffer) {
		Buffer2 cursor = (Buffer2) ((ByteBuffer2) buffer).component;
		// Each read moves the shared position one byte on; reading past the array's end throws.
		return ((byte[]) ((ByteBuffer2) buffer).data)[cursor.value++];
	}

	static final int readInt(Object buffer) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			// The & 0xff stops sign extension: bytes 01 02 03 04 give 0x01020304.
			value = value << 8 | next(buffer) & 0xff;
		}
		return value;
	}

	static final String readString(Object buffer) {
		StringBuilder text = new StringBuilder();
		for (int b = next(buffer); b != 0; b = next(buffer)) {
			text.append((char) (b & 0xff));
		}
		return text.toString();
	}

	static final String readField(Object buffer) {
		return readString(buffer);
	}

	static final Object readObject(Object buffer) {
		return readString(buffer);
	}
}
