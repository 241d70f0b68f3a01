/*
 * A field bag that adds the int position to PositionData; OutputLimit extends it.
 */
package unnamed;

class OutputCursor extends PositionData {
	int position;
}
