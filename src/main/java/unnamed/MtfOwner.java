/*
 * A field bag: below MtfBaseOwner, adding one object field, mtfa.
 */
package unnamed;

class MtfOwner extends MtfBaseOwner {
	Object mtfa;
}
