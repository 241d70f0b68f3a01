/*
 * Adds one Object field, data, to the fields of OutputBufferOwner.
 */
package unnamed;

class StateOwner extends OutputBufferOwner {
	Object data;
}
