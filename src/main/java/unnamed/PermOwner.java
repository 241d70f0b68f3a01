/*
 * A field bag that adds the Object perm to MinLengthOwner's fields.
 */
package unnamed;

class PermOwner extends MinLengthOwner {
	Object perm;
}
