/*
 * A field bag under LimitOwner that adds one untyped selectors reference.
 */
package unnamed;

class SelectorOwner extends LimitOwner {
	Object selectors;
}
