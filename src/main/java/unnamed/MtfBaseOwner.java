/*
 * A field bag: CumulativeOwner with one more object field, mtfBase.
 */
package unnamed;

class MtfBaseOwner extends CumulativeOwner {
	Object mtfBase;
}
