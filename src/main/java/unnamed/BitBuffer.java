/*
 * A field bag below OutputTotal that adds one int field, bits.
 */
package unnamed;

class BitBuffer extends OutputTotal {
	int bits;
}
