/*
 * A field bag that adds the int index to BlockProgress; the OutputCursor chain inherits it.
 */
package unnamed;

class PositionData extends BlockProgress {
	int index;
}
