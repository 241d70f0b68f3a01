/*
 * A field bag below PermOwner that adds one untyped base reference.
 */
package unnamed;

class BaseOwner extends PermOwner {
	Object base;
}
