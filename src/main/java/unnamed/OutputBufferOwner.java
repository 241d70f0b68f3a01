/*
 * A field bag that adds the Object bridgeBuffer to InUse16Owner's fields.
 */
package unnamed;

class OutputBufferOwner extends InUse16Owner {
	Object bridgeBuffer;
}
