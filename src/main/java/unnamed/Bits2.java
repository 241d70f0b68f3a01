/*
 * Holds one shared static int, value, with no code of its own.
 */
package unnamed;

class Bits2 {
	static int value;
}
