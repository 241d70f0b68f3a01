/*
 * A field bag that adds the int origPtr to TableSize's fields.
 */
package unnamed;

final class OriginPointer extends TableSize {
	int origPtr;
}
