/*
 * Declares a single-method contract that turns one byte into an int.
 */
package unnamed;

interface ByteMapper {

	int map(byte b);

}
