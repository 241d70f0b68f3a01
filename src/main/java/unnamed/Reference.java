package unnamed;

// A field bag: the object a holder refers to.
class Reference {
	/**
	 * Starts null. A holder reaches its object only through this field.
	 */
	Object ref;
}
