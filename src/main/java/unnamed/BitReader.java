/*
 * Static bit-reading entry points, each passing its call straight to VorbisDecoder's method of the
 * same name.
 */
package unnamed;

final class BitReader {

	static final int readBit() {
		return VorbisDecoder.readBit();
	}

	static final int readBits(int numBits) {
		return VorbisDecoder.readBits(numBits);
	}

	static final float unpackFloat(int value) {
		return VorbisDecoder.unpackFloat(value);
	}
}
