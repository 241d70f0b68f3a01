/*
 * A field bag: one static int, code, shared program-wide.
 */
package unnamed;

class Codec {
	static int code;
}
