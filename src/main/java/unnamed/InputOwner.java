/*
 * A field bag that adds the input object to the StateOwner chain.
 */
package unnamed;

class InputOwner extends StateOwner {
	Object input;
}
