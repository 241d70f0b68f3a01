/*
 * Reads and writes an Attribute's value. setValue runs AttributeGuard.check with the tag before
 * writing, then returns the same reference.
 */
package unnamed;

final class ValueAccess {

	static final Object getValue(Object reference) {
		return ((Attribute) reference).value;
	}

	static final Object setValue(Object reference, Object value, int tag) {
		AttributeGuard.check(reference, tag);
		((Attribute) reference).value = value;
		return reference;
	}
	
}
