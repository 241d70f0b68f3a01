/*
 * Reverses the order of the low bits of value; for example, 6 over 3 bits gives 3.
 */
package unnamed;

final class BitReverse {

	static final int reverse(int value, byte check, int bits) {
		int result = 0;
		for (int a = 0; a < bits; a++) {
			result = result << 1 | value & 0x1;
			value >>>= 1;
		}
		return result;
	}
}
