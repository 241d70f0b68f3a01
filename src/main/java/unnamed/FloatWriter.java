/*
 * Writes a float as four bytes into the inherited buffer, in big-endian or little-endian order.
 * The bits come from Stream.floatToRawIntBits. Each store updates position first and then indexes
 * with the updated value, so position after a call reflects all four writes.
 */
package unnamed;

import jaclib.memory.Stream;

final class FloatWriter extends ByteReader {

	/**
	 * Most significant byte first: shifts of 24, 16, 8 and 0, with the cast keeping the low eight
	 * bits of each.
	 */
	final void writeFloatBig(float value) {
		   int bits = Stream.floatToRawIntBits(value);
	       this.buffer[(this.position -= 1499610165) * 1208207843 - 1] = (byte)(bits >> 24);
	       this.buffer[(this.position -= 1499610165) * 1208207843 - 1] = (byte)(bits >> 16);
	       this.buffer[(this.position -= 1499610165) * 1208207843 - 1] = (byte)(bits >> 8);
	       this.buffer[(this.position -= 1499610165) * 1208207843 - 1] = (byte)bits;
	}

	FloatWriter(int capacity) {
		super(capacity);
	}

	 /**
	  * Least significant byte first, the reverse order of writeFloatBig.
	  */
	 final void writeFloatLittle(float value) {
		 int bits = Stream.floatToRawIntBits(value);
	      this.buffer[(this.position -= 1499610165) * 1208207843 - 1] = (byte)bits;
	      this.buffer[(this.position -= 1499610165) * 1208207843 - 1] = (byte)(bits >> 8);
	      this.buffer[(this.position -= 1499610165) * 1208207843 - 1] = (byte)(bits >> 16);
	      this.buffer[(this.position -= 1499610165) * 1208207843 - 1] = (byte)(bits >> 24);
	}
	
}
