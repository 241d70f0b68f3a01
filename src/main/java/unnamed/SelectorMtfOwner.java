/*
 * A field bag under SelectorOwner that adds one untyped selectorMtf reference.
 */
package unnamed;

class SelectorMtfOwner extends SelectorOwner {
	Object selectorMtf;
}
