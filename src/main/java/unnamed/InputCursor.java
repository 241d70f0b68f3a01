/*
 * A field bag that adds an int position to BitBuffer.
 */
package unnamed;

class InputCursor extends BitBuffer {
	int position;
}
