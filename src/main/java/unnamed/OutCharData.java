/*
 * A final field bag holding a single byte, value, and nothing else.
 */
package unnamed;

final class OutCharData {
	byte value;
}
