/*
 * A field bag that adds an int total to InputCursor.
 */
package unnamed;

class InputTotal extends InputCursor {
	int total;
}
