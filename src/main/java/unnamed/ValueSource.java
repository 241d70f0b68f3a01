/*
 * A ByteReader over given bytes: readFlag reads an unsigned byte, readNumber an unsigned short.
 */
package unnamed;

class ValueSource extends ByteReader {

	ValueSource(byte[] bytes) {
		super(bytes);
	}

	final int readFlag(int check) {
		return this.readUnsignedByte(check);
	}

	final int readNumber(int check) {
		return this.readUnsignedShort(check);
	}
}
