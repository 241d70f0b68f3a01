/*
 * A field bag that adds the int remaining below OutputCursor; OutputTotal extends it.
 */
package unnamed;

class OutputLimit extends OutputCursor {
	int remaining;
}
